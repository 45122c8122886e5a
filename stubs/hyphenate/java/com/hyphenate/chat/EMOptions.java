// Stand-in for the Hyphenate chat SDK's EMOptions: chat settings given at start-up.
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways = true;
    private boolean requireAck = true;
    private boolean requireDeliveryAck;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }

    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public boolean getRequireAck() {
        return requireAck;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }

    public boolean getRequireDeliveryAck() {
        return requireDeliveryAck;
    }
}
