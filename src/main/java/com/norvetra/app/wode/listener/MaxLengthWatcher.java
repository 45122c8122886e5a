/*
 * Caps an EditText at maxLen characters by cutting the text back to its first maxLen characters
 * whenever a change makes it longer. The cursor is restored to its old position, or to the end if
 * that position now lies past the text.
 */
package com.norvetra.app.wode.listener;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthWatcher implements TextWatcher {

    private int maxLen=0;
    private EditText editText = null;
    
    public MaxLengthWatcher(int maxLen, EditText editText) {
	super();
	this.maxLen = maxLen;
	this.editText = editText;
    }

    public void afterTextChanged(Editable arg0) {}

    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {}

    public void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	Editable editable = editText.getText();
	int len = editable.length();
	
	// For example, with maxLen 5, pasting to give "abcdefg" with the cursor at 7 leaves "abcde"
	// with the cursor at 5. The nested change from setText is already within the limit, so it does
	// nothing.
	if(len > maxLen)
	{
	    int selEndIndex = Selection.getSelectionEnd(editable);
	    String str = editable.toString();
	    //截取新字符串 
	    String newStr = str.substring(0,maxLen);
	    editText.setText(newStr);
	    editable = editText.getText();
	    
	    //新字符串的长度 
	    int newLen = editable.length();
	    //旧光标位置超过字符串长度
	    if(selEndIndex > newLen)
	    {
		selEndIndex = editable.length();
	    }
	    //设置新光标所在的位置
	    Selection.setSelection(editable, selEndIndex);
	    
	}
    }
}
