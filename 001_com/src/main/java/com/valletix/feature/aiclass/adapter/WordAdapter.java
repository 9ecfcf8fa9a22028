/*
 * Lists evaluated words with their scores, colouring each word and choosing the score badge
 * background from three score bands. The Context used for colours is captured when view holders
 * are created and is reused during binding.
 */
package com.valletix.feature.aiclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.data.AudioEvaluateData;

import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordHolder> {

    private List<AudioEvaluateData.Detail> words;
    private Context context;

    public WordAdapter(List<AudioEvaluateData.Detail> words) {
        this.words = words;
    }
    @NonNull
    @Override
    public WordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored here because the constructor receives no Context; onBindViewHolder relies on it,
        // which works because RecyclerView creates a holder before binding it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.wx_evaluation_layout_word, parent, false);
        return new WordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WordHolder holder, int position) {
        AudioEvaluateData.Detail detail = words.get(position);
        int score = detail.score;
        int color;
        // Bands include their lower edge: 85 and up uses the exl pair, 60 to 84 the fine/pass
        // pair, and anything below 60 the fail pair; for example, 84 lands in the middle band and
        // 60 is still a pass.
        if (score >= 85) {
            color = context.getResources().getColor(R.color.evaluation_score_exl);
            holder.tvWordScore.setBackgroundResource(R.drawable.wx_evaluation_word_exl);
        } else if (score >= 60) {
            color = context.getResources().getColor(R.color.evaluation_score_fine);
            holder.tvWordScore.setBackgroundResource(R.drawable.wx_evaluation_word_pass);
        } else {
            color = context.getResources().getColor(R.color.evaluation_score_fail);
            holder.tvWordScore.setBackgroundResource(R.drawable.wx_evaluation_word_fail);
        }
        holder.tvWord.setText(detail.word);
        holder.tvWord.setTextColor(color);
        holder.tvWordScore.setText(String.valueOf(score));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return words == null ? 0 : words.size();
    }

    static class WordHolder extends RecyclerView.ViewHolder {
        TextView tvWord;
        TextView tvWordScore;
        WordHolder(@NonNull View itemView) {
            super(itemView);
            tvWord = itemView.findViewById(R.id.tvWord);
            tvWordScore = itemView.findViewById(R.id.tvWordScore);
        }
    }
}
