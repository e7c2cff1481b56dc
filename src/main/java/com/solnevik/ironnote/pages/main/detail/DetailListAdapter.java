/*
 * Maps a prepared list of row wrappers to four holder kinds by each wrapper's type. The adapter
 * decides nothing about order or locking and only shows what setItems receives. Each holder fills
 * its views in bindData from the wrapper's agenda and, for action and locked rows, its
 * actionIndex. Action rows also implement VideoControaler, so whatever drives playback can resume,
 * pause and release the row's VideoPlayView.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseHolder;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.utils.SafeUtil;
import com.solnevik.ironnote.views.pagerView.VideoControaler;
import com.solnevik.ironnote.views.pagerView.VideoPlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of ProfessionalDetailActivity: the agenda's header, one row per action (with its video
 * when the action has one), a footer, and for non-members on a PRO agenda a locked row in place of
 * each action but the first.
 */
public class DetailListAdapter extends RecyclerView.Adapter<BaseHolder<DetailListAdapter.DetailDataWrapper>> {
    /**
     * Wrappers must carry one of these values; onCreateViewHolder gives a footer holder to any
     * value other than header, action or locked.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ACTION = 2;
    public static final int TYPE_FOOTER = 3;
    public static final int TYPE_LOCKED = 4;

    /**
     * The adapter keeps its own list, so later changes to the caller's list show only after
     * another setItems call.
     */
    private final List<DetailDataWrapper> items = new ArrayList<>();

    /**
     * A null list clears every row; the full refresh rebinds every visible row, with no item
     * animations.
     */
    public void setItems(List<DetailDataWrapper> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public BaseHolder<DetailDataWrapper> onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderHolder(parent);
            case TYPE_ACTION:
                return new ActionHolder(parent);
            case TYPE_LOCKED:
                return new LockedHolder(parent);
            // TYPE_FOOTER and any unknown type both end up here.
            default:
                return new FooterHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder<DetailDataWrapper> holder, int position) {
        // Every holder's bindData returns early on a null wrapper, which leaves the row showing
        // whatever it was last bound to.
        holder.bindData(SafeUtil.getOrNull(items, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One row: its type, the agenda it shows (null for the footer) and, for action rows, the
     * index of the action in agenda.action.
     */
    public static class DetailDataWrapper {
        public final int type;
        public final AgendaData agenda;
        /**
         * Counts from 0; it is ignored for header and footer rows.
         */
        public final int actionIndex;

        public DetailDataWrapper(int type, AgendaData agenda, int actionIndex) {
            this.type = type;
            this.agenda = agenda;
            this.actionIndex = actionIndex;
        }

        /**
         * The agenda must not be null for action rows, since this reads agenda.action directly.
         */
        AgendaData.ActionBean action() {
            return SafeUtil.getOrNull(agenda.action, actionIndex);
        }
    }

    static class HeaderHolder extends BaseHolder<DetailDataWrapper> {
        private final ImageView image;
        private final TextView title;
        private final TextView desc;
        private final TextView part;
        private final TextView count;

        HeaderHolder(ViewGroup parent) {
            super(parent, R.layout.holder_professional_detail_header);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
            part = itemView.findViewById(R.id.train_part);
            count = itemView.findViewById(R.id.action_count);
        }

        @Override
        public void bindData(DetailDataWrapper data) {
            // Without an agenda the header keeps its previous contents.
            if (data == null || data.agenda == null) return;
            AgendaData agenda = data.agenda;
            Glide.with(context).asBitmap()
                    .apply(new RequestOptions().placeholder(R.drawable.pic_moren))
                    .load(agenda.img).into(image);
            title.setText(agenda.getTitle());
            desc.setText(agenda.tjContent);
            // TextUtils.isEmpty treats null as empty, so a missing text hides the line rather than
            // leaving an empty gap.
            desc.setVisibility(TextUtils.isEmpty(agenda.tjContent) ? View.GONE : View.VISIBLE);
            part.setText(String.format("针对部位:  %s", agenda.fixPartDesc()));
            // A null action list shows a count of 0.
            count.setText(String.format("%d个动作", agenda.action == null ? 0 : agenda.action.size()));
        }
    }

    static class ActionHolder extends BaseHolder<DetailDataWrapper> implements VideoControaler {
        private final TextView index;
        private final TextView name;
        private final TextView remark;
        private final VideoPlayView video;

        ActionHolder(ViewGroup parent) {
            super(parent, R.layout.holder_professional_detail_action);
            index = itemView.findViewById(R.id.indicator);
            name = itemView.findViewById(R.id.motion_name);
            remark = itemView.findViewById(R.id.remark);
            video = itemView.findViewById(R.id.video_player_view);
        }

        @Override
        public void bindData(DetailDataWrapper data) {
            AgendaData.ActionBean action = data == null ? null : data.action();
            if (action == null) return;
            // The shown number is 1-based: actionIndex 0 appears as 1, and locked rows use the
            // same numbering, so the sequence continues across both kinds.
            index.setText(String.valueOf(data.actionIndex + 1));
            name.setText(action.name);
            remark.setText(action.remark);
            remark.setVisibility(TextUtils.isEmpty(action.remark) ? View.GONE : View.VISIBLE);
            // The action's img is its video, as on the training cards.
            if (TextUtils.isEmpty(action.img)) {
                // Both branches set visibility because holders are recycled; without this a reused
                // row could show the previous action's player.
                video.setVisibility(View.GONE);
            } else {
                video.setVisibility(View.VISIBLE);
                video.setDataSource(action.img);
            }
        }

        @Override
        public void play() {
            video.resume();
        }

        @Override
        public void pause() {
            video.pause();
        }

        /**
         * Stop only pauses, so the same player can be resumed later; the player's resources are
         * freed only by release.
         */
        @Override
        public void stop() {
            video.pause();
        }

        @Override
        public void release() {
            video.release();
        }
    }

    /**
     * An action of a PRO agenda that a non-member may not see: its number and a members-only
     * label.
     */
    static class LockedHolder extends BaseHolder<DetailDataWrapper> {
        private final TextView index;

        LockedHolder(ViewGroup parent) {
            super(parent, R.layout.holder_professional_detail_locked);
            index = itemView.findViewById(R.id.indicator);
        }

        @Override
        public void bindData(DetailDataWrapper data) {
            if (data == null) return;
            // A locked row shows only its number and nothing from the action itself.
            index.setText(String.valueOf(data.actionIndex + 1));
        }
    }

    static class FooterHolder extends BaseHolder<DetailDataWrapper> {
        FooterHolder(ViewGroup parent) {
            super(parent, R.layout.holder_professional_detail_footer);
        }

        /**
         * The footer's layout is static, so there is nothing to bind.
         */
        @Override
        public void bindData(DetailDataWrapper data) {
        }
    }
}
