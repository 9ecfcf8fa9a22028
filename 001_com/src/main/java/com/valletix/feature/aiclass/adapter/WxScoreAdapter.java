/*
 * Renders score items as rows showing a description, the personal score and how it compares with
 * the class average. Every bind calls the holder's setData, which reads the item at the holder's
 * binding position and sets every view it changes, because holders are recycled. Whether the
 * current user is an instructor is worked out on each bind from roomData and the id from
 * activity.getWelcome(). Instructors see "--" and the average, while other users see "+score" and
 * a gap text with an arrow, unless review mode hides the comparison. Explanations go to the
 * consumer set through setItemClickListener.
 */
package com.valletix.feature.aiclass.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.valletix.feature.aiclass.AIClassActivity;
import com.valletix.feature.aiclass.R;
import com.valletix.feature.aiclass.data.Room;
import com.valletix.feature.aiclass.data.ScoreItem;
import com.valletix.feature.aiclass.view.simplifyspan.SimplifySpanBuild;
import com.valletix.feature.aiclass.view.simplifyspan.unit.SpecialTextUnit;

import java.util.List;

public class WxScoreAdapter extends RecyclerView.Adapter<WxScoreAdapter.WxScoreViewHolder> {
    private AIClassActivity activity;
    private boolean isReview;
    private List<ScoreItem> datas;
    private Room roomData;
    private Consumer<String> listener;

    public void setItemClickListener(Consumer<String> listener) {
        this.listener = listener;
    }

    /**
     * roomData may be null, in which case every row is rendered as for a non-instructor.
     */
    public WxScoreAdapter(AIClassActivity context, boolean isReview, List<ScoreItem> datas, Room rd) {
        this.activity = context;
        this.isReview = isReview;
        this.datas = datas;
        roomData = rd;
    }

    @NonNull
    @Override
    public WxScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_item_score, parent, false);
        return new WxScoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WxScoreViewHolder holder, int position) {
        // setData fetches its item from getBindingAdapterPosition rather than from this position
        // argument.
        holder.setData();
    }

    /**
     * 获取数据
     */
    public ScoreItem getData(int position) {
        return datas.get(position);
    }

    /**
     * 是否为回放
     */
    public void setIsReview(boolean isReview) {
        // Only the flag changes here; rows already bound keep their look until they are bound
        // again.
        this.isReview = isReview;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class WxScoreViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvGap, tvScore;
        ImageView ivAscend, ivDescend, ivEqual, ivQuestion;
        View scoreNameFrame;

        public WxScoreViewHolder(@NonNull View view) {
            super(view);

            tvName = view.findViewById(R.id.wx_ke_hou_score_item_name);
            tvGap = view.findViewById(R.id.wx_ke_hou_score_gap);
            ivAscend = view.findViewById(R.id.wx_ke_hou_score_ascend);
            ivDescend = view.findViewById(R.id.wx_ke_hou_score_descend);
            ivEqual = view.findViewById(R.id.wx_ke_hou_score_equal);
            tvScore = view.findViewById(R.id.wx_ke_hou_score_value);
            ivQuestion = view.findViewById(R.id.ivQuestion);
            scoreNameFrame = view.findViewById(R.id.scoreNameFrame);
        }

        @SuppressLint("SetTextI18n")
        private void setData() {
            // A new builder on each bind, so text appended during earlier binds never carries over
            // into tvGap.
            SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild(activity, tvGap);
            ScoreItem data = getData(getBindingAdapterPosition());
            // 最后一个加粗
            if (datas.size() - 1 == getBindingAdapterPosition()) {
                // Both branches set the bold flag, because a recycled holder may still be bold
                // from the last row.
                tvName.getPaint().setFakeBoldText(true);
            } else {
                tvName.getPaint().setFakeBoldText(false);
            }
            tvName.setText(data.getDesc());

            boolean isTeacher = false;
            if (roomData != null) {
                isTeacher = roomData.getUser(activity.getWelcome().getId()).isInstructor();
            }
            // Instructor rows hide all three arrows.
            if (isTeacher) {
                // 老师的话，显示加减统一隐藏
                ivDescend.setVisibility(View.INVISIBLE);
                ivAscend.setVisibility(View.INVISIBLE);
                ivEqual.setVisibility(View.INVISIBLE);
                tvScore.setText("--");
            } else {
                tvScore.setText("+" + data.getPersonal());
            }
            // Rows with an explanation show the question icon and make the name frame clickable; a
            // click passes the explanation to the listener and does nothing when no listener is
            // set.
            if (!TextUtils.isEmpty(data.getExplain())) {
                ivQuestion.setVisibility(View.VISIBLE);
                scoreNameFrame.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.accept(data.getExplain());
                    }
                });
            } else {
                ivQuestion.setVisibility(View.GONE);
                // Clearing the click listener keeps a recycled holder from firing the previous
                // row's explanation.
                scoreNameFrame.setOnClickListener(null);
            }
            // 计算差值
            int gap = data.getPersonal() - data.getAverage();
            if (isTeacher) {
                // Instructor rows put plain average text into tvGap and skip the arrow logic.
                tvGap.setText("班级平均分" + data.getAverage());
            } else {
                // 回放
                if (isReview) {
                    // In review mode the comparison text and all arrows are hidden, while tvGap
                    // keeps whatever text it had.
                    tvGap.setVisibility(View.INVISIBLE);
                    ivDescend.setVisibility(View.INVISIBLE);
                    ivAscend.setVisibility(View.INVISIBLE);
                    ivEqual.setVisibility(View.INVISIBLE);

                }
                else {
                    // The gap is personal minus average; for example, personal 70 and average 75
                    // give -5, which takes this branch, shows 5 in the highlight colour and makes
                    // the descend arrow visible.
                    if (gap < 0) {
                        // For the team-victory description the gap number is replaced by fixed
                        // text: the same message when the gap is negative or zero, and a win
                        // message when it is positive.
                        if (TextUtils.equals("团队胜利学分", data.getDesc())) {
                            // 小于0的话，如果是团队胜利学分，展示胜利可获得的学分
                            simplifySpanBuild.appendNormalText("胜利可获得40学分");
                        } else {
                            // Math.abs drops the sign, since the wording already gives the
                            // direction.
                            simplifySpanBuild.appendNormalText("比班级平均分低")
                                    .appendSpecialUnit(new SpecialTextUnit("" + Math.abs(gap)).setSpecialTextColor(0xffFF0036));
                        }
                        ivDescend.setVisibility(View.VISIBLE);
                        ivAscend.setVisibility(View.INVISIBLE);
                        ivEqual.setVisibility(View.INVISIBLE);
                    } else if (gap > 0) {
                        if (TextUtils.equals("团队胜利学分", data.getDesc())) {
                            // 大于0的话，如果是团队胜利学分，展示获得胜利
                            simplifySpanBuild.appendNormalText("恭喜你队获得胜利");
                        } else {
                            simplifySpanBuild.appendNormalText("比班级平均分高")
                                    .appendSpecialUnit(new SpecialTextUnit("" + Math.abs(gap)).setSpecialTextColor(0xffFF0036));
                        }
                        ivDescend.setVisibility(View.INVISIBLE);
                        ivAscend.setVisibility(View.VISIBLE);
                        ivEqual.setVisibility(View.INVISIBLE);

                    } else {
                        // 等于0的话，如果是团队胜利学分，展示可以得到
                        if (TextUtils.equals("团队胜利学分", data.getDesc())) {
                            // In each of the three branches exactly one arrow ends up visible.
                            simplifySpanBuild.appendNormalText("胜利可获得40学分");
                        } else {
                            simplifySpanBuild.appendNormalText("与班级平均分持平");
                        }

                        ivDescend.setVisibility(View.INVISIBLE);
                        ivAscend.setVisibility(View.INVISIBLE);
                        ivEqual.setVisibility(View.VISIBLE);
                    }

                    // Restores the visibility that a review-mode bind may have set to INVISIBLE on
                    // this recycled holder.
                    tvGap.setVisibility(View.VISIBLE);
                    tvGap.setText(simplifySpanBuild.build());
                }
            }
        }
    }
}
