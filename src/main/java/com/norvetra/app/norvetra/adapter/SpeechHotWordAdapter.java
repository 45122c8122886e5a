/*
 * Shows hot words as a RecyclerView list and reports the tapped row's position, not its text, to a
 * SpeechItemClickListener. setList replaces the words and redraws them, and a null list shows no
 * rows. The listener may be set at any time, and taps made before it is set are ignored.
 */
package com.norvetra.app.norvetra.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvetra.app.R;

import java.util.List;

public class SpeechHotWordAdapter extends RecyclerView.Adapter<SpeechHotWordAdapter.SpeechHotWordViewHolder> {
    private List<String> mList;
    private SpeechItemClickListener speechItemClickListener;

    public void setList(List<String> list){
        this.mList=list;
        notifyDataSetChanged();
    }
    public void setSpeechItemClickListener(SpeechItemClickListener listener){
        this.speechItemClickListener=listener;
    }

    @Override
    public SpeechHotWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the attach flag has no effect and the inflated root view itself is
        // returned.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_speech_hot_word,null,true);
        return new SpeechHotWordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SpeechHotWordViewHolder holder, int position) {
        String text=mList.get(position);
        holder.textView.setText(text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(speechItemClickListener!=null){
                    // The position is read at tap time, so it reflects moves since binding; it can
                    // be RecyclerView.NO_POSITION (-1) while the row is being removed or the data
                    // is changing.
                    speechItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList!=null?mList.size():0;
    }
    class SpeechHotWordViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        public SpeechHotWordViewHolder(View itemView) {
            super(itemView);
            textView= (TextView) itemView.findViewById(R.id.tv_speech_hot_word);
        }
    }

    public interface SpeechItemClickListener{
        void onItemClick(int position);
    }
}
