/*
 * Shows a card of recommended agendas. The first AgendaData fills a main block with an image,
 * title, an HTML reason line and a pro badge. The remaining entries fill rows inside
 * mLastGroupItem, reusing existing children and inflating any that are missing. setAgendas is the
 * entry point: it hides the whole card for a null or empty list and stores the list that
 * onViewClicked later reads for the main entry. Taps on the main block, the description, each
 * extra row, or the more link send analytics events and start ProfessionalDetailActivity or
 * AgendaListActivity.
 */
package com.solnevik.ironnote.pages.main;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solnevik.ironnote.R;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.pages.main.detail.ProfessionalDetailActivity;
import com.solnevik.ironnote.utils.Analytics;
import com.solnevik.util.UiUtil;

import java.util.List;

/**
 * 专业推荐 Card View
 */

public class ProfessionalCardView extends FrameLayout {
    /**
     * These view fields are assigned by ProfessionalCardView_ViewBinding when the constructor
     * calls ButterKnife.bind.
     */
    ImageView mImage;
    TextView mMainTitle;
    TextView mProIndicator;
    FrameLayout mMainGroup;
    TextView mDesc;
    TextView mMoreProfessional;
    LinearLayout mLastGroupItem;

    ViewGroup mMoreGroup;
    TextView mTitle;
    TextView mTitleLast;

    public ProfessionalCardView(Context context) {
        this(context, null);
    }

    public ProfessionalCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfessionalCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife.bind runs, because binding
        // looks the ids up inside this view.
        LayoutInflater.from(context).inflate(R.layout.main_card_profetional, this, true);
        setBackgroundResource(R.drawable.card_shadow_bg);
        ButterKnife.bind(this, this);
    }

    /**
     * Stored only when the list is non-empty, so onViewClicked can read index 0 for the main
     * block.
     */
    private List<AgendaData> agendas;

    public void setAgendas(List<AgendaData> agendas) {
        if (agendas == null || agendas.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        this.agendas = agendas;
        setVisibility(VISIBLE);

        AgendaData main = agendas.get(0);
        // If the first entry is null, the main block keeps whatever it showed before.
        if (main != null) {
            Glide.with(getContext()).asBitmap()
                    .load(main.img).into(mImage);
            mMainTitle.setText(main.getTitle());
            // The label is bolded by HTML. For example, tjContent "x" becomes "<b>推荐理由: </b>x". A
            // null tjContent is printed as the text "null" by String.format.
            String rawHTML = String.format("<b>推荐理由: </b>%s", main.tjContent);
            Spanned spanned = Html.fromHtml(rawHTML);
            mDesc.setText(spanned);
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift
            // between pro and non-pro entries.
            mProIndicator.setVisibility(main.isPro ? VISIBLE : INVISIBLE);
            Analytics.sendEvent("Protraining.1.IM", main.getTitle());
        }
        // A view of every entry after the first. With four agendas this gives three rows at
        // indexes 0 to 2; with one agenda it is empty and the extra section is hidden.
        List<AgendaData> dataList = agendas.subList(1, agendas.size());
        if (dataList.isEmpty()) {
            mMoreGroup.setVisibility(GONE);
            mLastGroupItem.setVisibility(GONE);
        } else {
            mMoreGroup.setVisibility(VISIBLE);
            mLastGroupItem.setVisibility(VISIBLE);
            bindLastGroup(dataList);
        }
    }


    /**
     * Rows are matched to children by index and bound in place. Leftover children from an earlier,
     * longer list are then removed; for example, 5 children and 3 entries leads to removeViews(3,
     * 2).
     */
    private void bindLastGroup(List<AgendaData> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            mLastGroupItem.removeAllViews();
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            AgendaData data = dataList.get(i);
            bindLastItem(data, i, i == dataList.size() - 1);
        }
        if (mLastGroupItem.getChildCount() > dataList.size()) {
            mLastGroupItem.removeViews(dataList.size(), mLastGroupItem.getChildCount() - dataList.size());
        }
    }

    private void bindLastItem(AgendaData data, int index, boolean isLast) {
        // The reported rank is index + 2 because the main entry counts as 1. Row index 0 is the
        // second agenda overall and reports "2".
        Analytics.sendEvent("Protraining", data.getTitle(), String.valueOf(index + 2), "IM");
        View child = mLastGroupItem.getChildAt(index);
        // getChildAt returns null past the current child count, so a new 120dp-tall row is
        // inflated and inserted at exactly this index.
        if (child == null) {
            child = LayoutInflater.from(getContext()).inflate(R.layout.professional_last_item, null);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dp2px(getContext(), 120f));
            mLastGroupItem.addView(child, index, params);
        }

        // The listener is replaced on every bind so that the captured data and index always match
        // the entry now shown in the row.
        child.setOnClickListener(v -> {
            Analytics.sendEvent("Protraining", data.getTitle(), String.valueOf(index + 2), "CK");
            openDetail(data);
        });

        ImageView image = child.findViewById(R.id.image);
        TextView proflag = child.findViewById(R.id.pro_indicator);
        TextView title = child.findViewById(R.id.title);
        TextView part = child.findViewById(R.id.train_part);

        Glide.with(getContext()).asBitmap()
                .apply(new RequestOptions().placeholder(R.drawable.pic_moren))
                .load(data.smallImg).into(image);
        part.setText(String.format("针对部位:  %s", data.fixPartDesc()));
        title.setText(data.getTitle());
        proflag.setVisibility(data.isPro ? VISIBLE : INVISIBLE);
        // The divider is hidden under the final row only.
        child.findViewById(R.id.diver).setVisibility(isLast ? GONE : VISIBLE);
    }


    /**
     * Receives taps from main_group, desc and more_professional through the binding class, and
     * branches on the tapped view's id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.more_professional:
                Analytics.sendEvent("Protraining.more.CK", null);
                Intent intent = new Intent(getContext(), AgendaListActivity.class);
                intent.putExtra("page", 0);
                getContext().startActivity(intent);
                break;

            case R.id.desc:
            case R.id.main_group:
                // agendas is non-null here only if setAgendas received a non-empty list; otherwise
                // the card is GONE and cannot be tapped.
                openDetail(agendas.get(0));
                Analytics.sendEvent("Protraining.1.CK", agendas.get(0).getTitle());
                break;

            default:
                break;
        }
    }

    private void openDetail(AgendaData data) {
        Intent intent1 = new Intent(getContext(), ProfessionalDetailActivity.class);
        // Passing AgendaData as an extra compiles only if it is Parcelable or Serializable.
        intent1.putExtra("data", data);
        getContext().startActivity(intent1);
    }
}
