/*
 * A title bar variant built on its own layout but with the same CustomTitleView XML attributes.
 * The left icon and the right text or icon report through OnTitleViewListener. A separate close
 * icon reports through OnBackListener, but only when ctvIconPadding is true. Getters expose the
 * inner views, and setters change the right icon background and the root background color. Unlike
 * CustomTitleView, no background is taken from the attributes here.
 */
package com.norvetra.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvetra.app.R;

public class CustomTitleViewWhite extends RelativeLayout {

	private TextView mTitleRight;
	private TextView mTitleCenter;
	private ImageView mIconRight;
	private ImageView mIconBack;
	private ImageView mIconX;
	private RelativeLayout mRootView;
	private OnTitleViewListener mTitleListener;
	/**
	 * This listener serves only the close icon; the left back icon goes through mTitleListener.
	 */
	private OnBackListener mListener;

	public interface OnTitleViewListener {
		void clickedRightButton();

		void clickedLeftButton();
	}

	public interface OnBackListener {
		void onBackClickListener();
	}

	private int mainWhite = Color.parseColor("#FFFFFF");
	private int centerTitleSize = 18;
	private int rightTitleSize = 17;

	private String mTitleCenterText;
	private String mTitleRightText;
	private boolean isShowRightIconOrText = false;


	public CustomTitleViewWhite(Context context) {
		super(context);
		init(context, null);
	}

	public CustomTitleViewWhite(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CustomTitleViewWhite(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void setOnTitleViewListener(OnTitleViewListener listener) {
		mTitleListener = listener;
	}

	/**
	 * These return the inflated child views themselves, so changes made through them show directly
	 * in the bar.
	 */
	public TextView getmTitleRight() { return mTitleRight; }
	public TextView getmTitleCenter() { return mTitleCenter; }
	public ImageView getTitleImgRight() { return mIconRight; }

	/**
	 * When attrs is null, the method returns after wiring the three click handlers. The close icon
	 * then keeps its layout visibility and gets no click handler, so setOnBackClickListener has no
	 * effect.
	 */
	private void init(Context context, AttributeSet attrs) {
		inflate(getContext(), R.layout.custom_title_view_white, this);

		mRootView = findViewById(R.id.background);
		mIconBack = (ImageView) findViewById(R.id.iv_title_left_icon);
		mIconX = (ImageView) findViewById(R.id.iv_back);
		mIconRight = (ImageView) findViewById(R.id.iv_title_right_icon);
		mTitleCenter = (TextView) findViewById(R.id.tv_title_center);
        mTitleRight = (TextView) findViewById(R.id.tv_title_right);

        mIconBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleListener != null) {
                    mTitleListener.clickedLeftButton();
                }
            }
        });

        mTitleRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleListener != null) {
                    mTitleListener.clickedRightButton();
                }
            }
        });

        mIconRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTitleListener != null) {
                    mTitleListener.clickedRightButton();
                }
            }
        });

        if (attrs == null) {
			return;
		}
        // Reading the CustomTitleView styleable means this view accepts the same XML attributes as
        // CustomTitleView.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView);

        // The center title defaults to black here, while the right text still defaults to white.
        mTitleCenter.setTextColor(array.getColor(R.styleable.CustomTitleView_ctvMainTextColor, Color.parseColor("#000000")));
        mTitleRight.setTextColor(array.getColor(R.styleable.CustomTitleView_ctvSubTextColor, mainWhite));
        // getDimension returns pixels, so sizes are applied as pixels; the fallbacks are 18sp
        // and 17sp converted to pixels.
        mTitleCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.CustomTitleView_ctvMainTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, centerTitleSize, getResources().getDisplayMetrics())));
        mTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, array.getDimension(R.styleable.CustomTitleView_ctvSubTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, rightTitleSize, getResources().getDisplayMetrics())));

        mTitleCenterText = array.getString(R.styleable.CustomTitleView_ctvMainText);
        mTitleRightText = array.getString(R.styleable.CustomTitleView_ctvSubText);
        final boolean isIcon = array.getBoolean(R.styleable.CustomTitleView_ctvIsShowIcon, isShowRightIconOrText);
        final Drawable icon = array.getDrawable(R.styleable.CustomTitleView_ctvIcon);

        // ctvIconPadding alone decides whether the close icon is shown and wired. Its handler reads
        // mListener at click time, so the back listener may be set after inflation.
        boolean isShowX = array.getBoolean(R.styleable.CustomTitleView_ctvIconPadding, false);
        // When the flag is false, the close icon keeps its layout visibility and never calls
        // mListener.
        if (isShowX){
			mIconX.setVisibility(VISIBLE);
			mIconX.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mListener != null) {
						mListener.onBackClickListener();
					}
				}
			});
		}
        // Recycled only after every attribute, including ctvIconPadding, has been read.
        array.recycle();

        if (!TextUtils.isEmpty(mTitleCenterText)) {
            mTitleCenter.setText(mTitleCenterText);
        }

        // Only one of the right text and the right icon is left visible, and isIcon decides which.
        if (isIcon) {
            mTitleRight.setVisibility(GONE);
            mIconRight.setVisibility(VISIBLE);
            
            if (icon != null) {
                mIconRight.setImageDrawable(icon);
            }
        } else {
            mTitleRight.setVisibility(VISIBLE);
            mIconRight.setVisibility(GONE);

            if (!TextUtils.isEmpty(mTitleRightText)) {
                mTitleRight.setText(mTitleRightText);
            }
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleCenter.setText(title);
        }
    }

    /**
     * The resource is set as a background, not an image, and visibility is not changed, so it
     * shows only while the icon is already visible.
     */
    public void setRightRes(int res){
		if (mIconRight != null) {
			mIconRight.setBackgroundResource(res);
		}
	}

    /**
     * The argument must be a color resource id; it is resolved through getResources().getColor. A
     * raw ARGB value would be looked up as a resource id and normally fail with
     * Resources.NotFoundException.
     */
    public void setCustomBackground(int color) {
    	if (mRootView != null) {
			mRootView.setBackgroundColor(getResources().getColor(color));
		}
	}

	/**
	 * The listener is read when the close icon is clicked, so it can be set at any time, but it
	 * only fires when ctvIconPadding was true at inflation.
	 */
	public void setOnBackClickListener(final OnBackListener listener) {
		mListener = listener;
	}
}
