/*
 * Feeds agenda rows to a list and keeps them in step with edits made elsewhere. updateAgenda
 * applies an add, change or delete to the items by agenda code and notifies the exact position.
 * Each holder renders one AgendaData and, on click, opens either a detail screen or a training
 * session, passing along the trainTime given to the constructor. All holders share the agendaCodes
 * set, so the impression event fires once per code for the life of this adapter.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseHolder;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.partConfig.MotionManagerCenter;
import com.solnevik.ironnote.pages.train.TrainRecordActivity;
import com.solnevik.ironnote.utils.Analytics;

import java.util.HashSet;

public class MyAgendaListAdapter extends BaseAdapter<AgendaData> {

    private final long trainTime;

    public MyAgendaListAdapter(long trainTime) {
        super();
        this.trainTime = trainTime;
    }

    @Override
    public BaseHolder<AgendaData> createHolder(ViewGroup parent, int viewType) {
        return new MyAgendaListHolder(parent);
    }


    HashSet<String> agendaCodes = new HashSet<>(); //用于Analytics的统计

    /**
     * With state 0 the item goes to the top without any lookup. Other states search by code, touch
     * only the first match, and leave the list alone when nothing matches. Example: with codes [A,
     * B, C], state 2 for B removes index 1 and notifies a removal at 1. State 1 for B copies the
     * saved flag, title, actions and part description into the existing object and notifies a
     * change at 1.
     */
    public void updateAgenda(AgendaData agendaData, int state) {
        //state: 0 => 新增 1=> 修改 2=> 删除
        if (state == 0) {
            items.add(0, agendaData);
            notifyInserted(0);
            return;
        }
        // This check comes after the add branch, so an add still goes through on an empty list.
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            AgendaData inList = items.get(i);
            if (inList.code.equals(agendaData.code)) {
                if (state == 2) {
                    items.remove(i);
                    notifyRemoved(i);
                } else { //修改
                    inList.isSavedToMyAgenda = agendaData.isSavedToMyAgenda;
                    inList.title = agendaData.title;
                    inList.action = agendaData.action;
                    inList.partDesc = agendaData.partDesc;
                    notifyChanged(i);
                }
                break;
            }
        }
    }

    class MyAgendaListHolder extends BaseHolder<AgendaData> {

        ImageView mImage;
        TextView mTitle;
        TextView mActionCount;
        TextView mDesc;
        FrameLayout root;
        private AgendaData agenda;

        public MyAgendaListHolder(ViewGroup root) {
            super(root, R.layout.holder_my_agenda_list);
            // Binds the row's views and the root and start-button clicks through the holder's
            // binding class.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindData(AgendaData item) {
            if (item == null) return;
            agenda = item;

            // Rebinding a recycled row for a code already seen sends nothing.
            if (!agendaCodes.contains(item.code)) {
                agendaCodes.add(item.code);
                Analytics.sendEvent("Mytraining.list.IM", item.getTitle(), new String[0]);
            }


            // Without img, the row shows the icon for the first action's body part; with no
            // actions, the image view keeps whatever it showed before. Otherwise Glide loads
            // smallImg, with a placeholder shown first.
            if (TextUtils.isEmpty(item.img)) {
                if (item.action != null && !item.action.isEmpty()) {
                    int bodyPartIcon = MotionManagerCenter.getBodyPartIcon(item.action.get(0).BodyPartId);
                    mImage.setImageResource(bodyPartIcon);
                }
            } else {
                Glide.with(context)
                        .asBitmap()
                        .apply(new RequestOptions().placeholder(R.drawable.pic_moren))
                        .load(agenda.smallImg)
                        .into(mImage);
            }

            mTitle.setText(item.getTitle());
            mDesc.setText(agenda.fixPartDesc());
            // For example, three actions show "3个动作", and null actions show 0.
            mActionCount.setText(String.format("%d个动作", item.action == null ? 0 : item.action.size()));
        }

        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.root: //详情
                    Analytics.sendEvent("Mytraining.list.CK", null, new String[0]);
                    // Recommended agendas go to ProfessionalDetailActivity under the "data" key,
                    // which is the key that activity reads; others go to AgendaDetailActivity
                    // under "agenda_data".
                    if (agenda.isRecommend) {
                        Intent intent = new Intent(context, ProfessionalDetailActivity.class);
                        intent.putExtra("data", agenda);
                        intent.putExtra("train_time", trainTime);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, AgendaDetailActivity.class);
                        intent.putExtra("agenda_data", agenda);
                        intent.putExtra("train_time", trainTime);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.start_train:
                    Analytics.sendEvent("Mytraining.list.start.CK", null, new String[0]);
                    Intent intent = new Intent(context, TrainRecordActivity.class);
                    intent.putExtra("train_mode", 2);
                    intent.putExtra("agenda_data", agenda);
                    intent.putExtra("train_time", trainTime);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    break;
            }
        }
    }
}
