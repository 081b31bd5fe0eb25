/*
 * Fills each question row from a PerformQuestionInfo through the base adapter's convert hook,
 * using the item layout given by the caller.
 */
package com.melreto.social.main.ticket.adapter;

import android.content.Context;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.main.ticket.beans.PerformQuestionInfo;

import java.util.List;

public class QuestionAdapter extends CommRecyclerViewAdapter<PerformQuestionInfo> {

    public QuestionAdapter(Context context, List<PerformQuestionInfo> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, PerformQuestionInfo performQuestionInfo) {
        // The caller's layout must contain tv_question and tv_question_answer, since both ids are
        // set here.
        holder.setText(R.id.tv_question, performQuestionInfo.getQuestion());
        holder.setText(R.id.tv_question_answer, performQuestionInfo.getReply());
    }
}
