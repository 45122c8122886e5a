/*
 * Limits text input to 10 units, where characters in CJK ideograph, punctuation and
 * halfwidth/fullwidth blocks count as two and others as one. filter computes the room left after
 * the replaced range. It accepts input that fits, rejects all input when no room is left, and
 * otherwise keeps the longest prefix that fits.
 */
package com.norvetra.app.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.lang.Character.UnicodeBlock;

	public class AdnNameLengthFilter implements InputFilter
	{
		int mMaxLength;

		public AdnNameLengthFilter() {
			mMaxLength = 10;
		}

		public CharSequence filter(CharSequence source,
				int start, int end, Spanned dest, int dstart, int dend)
		{
			int sourceLen =countChinese(source.toString());
			int destLen   =countChinese(dest.toString());
			// For example, dest "12345678" with nothing replaced gives keep = 10 - 0 - 8 = 2.
			int keep = mMaxLength - destLen-(dest.length()-(dend - dstart));
			
			if(keep <=0)
			{
                return "";
            }else if(keep-sourceLen<end -start)
            {
				// Chinese characters take two units, others one; a char that fills the room is kept, one that would overshoot it is not
				char[] vname=source.toString().toCharArray();
				// Inserting "中文" there gives keep - sourceLen = 0 < 2, so this loop runs. 中 takes
				// keep to 0, is counted and ends the loop, so only "中" is returned.
				int count = 0;
				for (int i = 0; i < vname.length; i++) {
					if (isChinese(vname[i]))
						keep-=2;
					else
						keep-=1;
					if(keep<0)
						break;
					count++;
					if(keep<=0)
						break;
				}
                return source.subSequence(start,count + start);
			}
               // Returning null tells the framework to keep the source unchanged.
               return null;
		}

		private static final boolean isChinese(char c)
		{
			UnicodeBlock ub = UnicodeBlock.of(c);
			if(ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A|| ub == UnicodeBlock.GENERAL_PUNCTUATION|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS){
				return true;
			}
			return false;
		}

	 int countChinese(String str)
		{
			char[] vname=str.toCharArray();
			int v = 0;
			for (int i = 0; i < vname.length; i++)
			{
				if (isChinese(vname[i]) )
					v++;
			}
			return v;
		}
	
	}
