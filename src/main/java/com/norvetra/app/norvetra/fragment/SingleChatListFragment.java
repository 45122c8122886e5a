/*
 * Uses the EaseUI conversation list screen as it is, with no added behavior.
 */
package com.norvetra.app.norvetra.fragment;

import com.hyphenate.easeui.ui.EaseConversationListFragment;

public class SingleChatListFragment extends EaseConversationListFragment  {
}
