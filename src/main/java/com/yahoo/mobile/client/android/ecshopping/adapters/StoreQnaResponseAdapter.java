/*
 * Lists one store question followed by its answers: position 0 always holds the question and
 * positions from 1 onward hold answers in list order. getItemViewType splits the two kinds by
 * position, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills the
 * question from mStoreQna.qna, or fills the answer at position minus one. Both holders show a
 * relative creation time and return without binding when their data is null.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.store.ESStoreQna;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

public class StoreQnaResponseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_QUESTION = 0;
    private static final int VIEW_TYPE_ANSWER = 1;

    @NonNull
    private final ESStoreQna mStoreQna;

    public StoreQnaResponseAdapter(@NonNull ESStoreQna storeQna) {
        this.mStoreQna = storeQna;
    }

    @Override
    public int getItemCount() {
        // One extra row holds the question, so 3 answers give 4 rows and a question with no
        // answers still shows one row.
        return mStoreQna.getAnswerCount() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StoreQuestionViewHolder) {
            ((StoreQuestionViewHolder) holder).bindViewHolder(mStoreQna.qna);
        } else if (holder instanceof StoreAnswerViewHolder) {
            // Answers start at adapter position 1, so position 3 maps to answer index 2.
            int indexInAnswerList = position - 1;
            // Only the upper bound is checked; a position past the answer count leaves the holder
            // unbound.
            if (indexInAnswerList < mStoreQna.getAnswerCount()) {
                ((StoreAnswerViewHolder) holder).bindViewHolder(mStoreQna.getAnswer(indexInAnswerList));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ANSWER gets a question holder.
        if (viewType == VIEW_TYPE_ANSWER) {
            return new StoreAnswerViewHolder(parent);
        }
        return new StoreQuestionViewHolder(parent);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the question; every later position, whatever its value, is treated as
        // an answer.
        if (position == 0) {
            return VIEW_TYPE_QUESTION;
        }
        return VIEW_TYPE_ANSWER;
    }

    private static class StoreAnswerViewHolder extends RecyclerView.ViewHolder {

        final TextView createTimeView;
        final TextView answerContentView;

        StoreAnswerViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shp_item_store_answer, parent, false));
            this.createTimeView = itemView.findViewById(R.id.create_time);
            this.answerContentView = itemView.findViewById(R.id.answer_content);
        }

        void bindViewHolder(ESStoreQna.StoStoreAnswer answer) {
            // A null answer returns without touching the views, so they keep the text they last
            // showed.
            if (answer == null) {
                return;
            }
            createTimeView.setText(StringUtils.getRelativeTimeString(answer.createTime));
            answerContentView.setText(answer.content);
        }
    }

    private static class StoreQuestionViewHolder extends RecyclerView.ViewHolder {

        final TextView createTimeView;
        final TextView questionTitleView;
        final TextView questionContentView;

        StoreQuestionViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shp_item_store_question, parent, false));
            this.createTimeView = itemView.findViewById(R.id.create_time);
            this.questionTitleView = itemView.findViewById(R.id.question_title);
            this.questionContentView = itemView.findViewById(R.id.question_content);
        }

        void bindViewHolder(ESStoreQna.StoStoreQuestion cseQuestion) {
            // A null question is skipped the same way, leaving the views as they were.
            if (cseQuestion == null) {
                return;
            }
            createTimeView.setText(StringUtils.getRelativeTimeString(cseQuestion.createTime));
            questionTitleView.setText(cseQuestion.title);
            questionContentView.setText(cseQuestion.content);
        }
    }
}
