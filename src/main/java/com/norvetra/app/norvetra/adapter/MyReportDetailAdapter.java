/*
 * Shows a list of image URL strings, one image per row, all rows using a single layout. Each row
 * loads its image through ImageUtils.asyncLoadImage with a default drawable, and setList swaps in
 * a new list and redraws every row.
 */
package com.norvetra.app.norvetra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;
import com.norvetra.app.utils.ImageUtils;
import com.norvetra.app.utils.LogUtil;

import java.util.List;

public class MyReportDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	private List<String> mNewList;
	private final LayoutInflater mLayoutInflater;

	public MyReportDetailAdapter(Context context, List<String> dataList) {
		mContext = context;
		mNewList = dataList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;

		// Every position uses the same row layout, so viewType is ignored.
		View view = mLayoutInflater.inflate(R.layout.item_report_list, parent, false);
		holder = new ReportViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		final ReportViewHolder holder_1 = (ReportViewHolder) holder;
		//初始化图片
		ImageUtils.asyncLoadImage(mNewList.get(position), holder_1.iv_icon, mContext.getResources().getDrawable(R.drawable.morentupian));

	}


	@Override
	public int getItemCount() {
		// The list size is logged on every count call, and RecyclerView makes such calls often.
		LogUtil.e("qc personal shop data size",mNewList.size()+"???????????");
		return mNewList.size();
	}

	public void setList(List<String> newList) {
		// The list reference is replaced, not copied.
		mNewList = newList;
		notifyDataSetChanged();
	}


	public static class ReportViewHolder extends RecyclerView.ViewHolder {

		public ImageView iv_icon; // img

		public ReportViewHolder(View itemView) {
			super(itemView);
			iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);

		}
	}


}
