/*
 * Shows one training agenda: its title, body-part text, motion count and an ordered list of
 * motions, with an edit mode for renaming, reordering, removing and adding motions. The agenda
 * arrives as an intent extra and reloadAgenda copies its actions into the adapter's items. The
 * adapter edits items and mirrors each change into agendaData.action through removeMotion or
 * onItemMove. Saves and deletes go through AgendaManager tasks whose continuations run on the UI
 * thread and post an AgendaDataChangeEvent (0 create, 1 save, 2 delete). Added motions come back
 * from MotionSelectActivity through onActivityResult, which reloads everything.
 */
package com.solnevik.ironnote.pages.main.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.ButterKnife;

import com.solnevik.ironnote.R;
import com.solnevik.ironnote.core.BaseActivity;
import com.solnevik.ironnote.core.BaseHolder;
import com.solnevik.ironnote.data.agenda.AgendaData;
import com.solnevik.ironnote.data.agenda.AgendaManager;
import com.solnevik.ironnote.dialog.ConfirmDialog;
import com.solnevik.ironnote.event.AgendaDataChangeEvent;
import com.solnevik.ironnote.pages.main.detail.dragHelper.ItemTouchMoveListener;
import com.solnevik.ironnote.pages.main.detail.dragHelper.MyItemTouchHelperCallback;
import com.solnevik.ironnote.pages.main.detail.dragHelper.StartDragListener;
import com.solnevik.ironnote.pages.train.MotionSelectActivity;
import com.solnevik.ironnote.pages.train.TrainRecordActivity;
import com.solnevik.ironnote.utils.SafeUtil;
import com.solnevik.ironnote.utils.SoftKeybordUtil;
import com.solnevik.ironnote.utils.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class AgendaDetailActivity extends BaseActivity implements StartDragListener {
    /**
     * Marks the MotionSelectActivity request, so onActivityResult ignores results from other
     * requests.
     */
    private final int requestCode = 9099;
    private ItemTouchHelper itemTouchHelper;
    private Adapter motionAdapter;
    ImageView mDelete;
    TextView mEdit;
    TextView mTitle;
    EditText mTitleEdit;
    TextView mTrainPart;
    TextView mMotionCount;
    RecyclerView mMotionList;
    ViewGroup mStartTrain;
    ViewGroup mTitleDeleteGroup;
    View mConfirmEdit;
    /**
     * Passed unchanged to the motion picker and to the training screen; null when the last intent
     * read had no position extra.
     */
    private ArrayList<String> positions;
    /**
     * Keeps its last value when a result intent lacks train_time, so the training screen still
     * gets the launch value.
     */
    private long trainTime;
    private AgendaData agendaData;
    /**
     * Activity-level edit flag; the adapter keeps its own copy, and setEditMode switches both
     * together.
     */
    private boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_detail);

        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        loadFromIntent(getIntent());

        mMotionList.setLayoutManager(new LinearLayoutManager(this));
        // The activity is the drag listener: the adapter's row handles call back into onStartDrag,
        // which hands the holder to itemTouchHelper.
        motionAdapter = new Adapter(this);
        mMotionList.setAdapter(motionAdapter);
        // 实现拖动排序，给列表加上ItemTouchHelper
        MyItemTouchHelperCallback callback = new MyItemTouchHelperCallback(motionAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mMotionList);

        // 加载计划
        reloadAgenda();
    }

    /**
     * Reads either the launch extras or the picker's result extras. A null intent changes nothing.
     * trainTime is overwritten only when the intent carries it; positions on every call, with null
     * when absent.
     * agendaData is replaced only when the extra really holds an AgendaData; otherwise the
     * previous one is kept.
     */
    private void loadFromIntent(Intent data) {
        if (data == null) {
            return;
        }
        if (data.hasExtra("train_time")) {
            trainTime = data.getLongExtra("train_time", 0L);
        }
        positions = data.getStringArrayListExtra("position");

        Serializable serializable = data.getSerializableExtra("agenda_data");
        if (serializable instanceof AgendaData) {
            agendaData = (AgendaData) serializable;

            // When the caller sets isCreate, the agenda is saved as new on arrival, posting event
            // type 0 on success.
            if (data.getBooleanExtra("isCreate", false)) {
                saveAgenda(agendaData, true);
            }
        }
    }

    /**
     * Persists the agenda and, on the UI thread, reports success with a Toast and an
     * AgendaDataChangeEvent of type 0 for create or 1 for save. A null task result skips both, so
     * a failed save shows nothing.
     */
    private void saveAgenda(AgendaData agendaData, final boolean isCreate) {
        AgendaManager.getInstance().saveAgendaWithResult(agendaData).continueWith(new Continuation<AgendaData, Object>() {
            @Override
            public Object then(Task<AgendaData> task) throws Exception {
                if (task != null && task.getResult() != null) {
                    new Toast(AgendaDetailActivity.this, isCreate ? "创建成功" : "保存成功").show();
                    EventBus.getDefault().post(new AgendaDataChangeEvent(agendaData, isCreate ? 0 : 1));
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Does nothing until an agenda has been loaded. setItems with refresh true copies the action
     * list's elements into the adapter's own list, so later edits to items must be mirrored into
     * agendaData.action by hand.
     */
    private void reloadAgenda() {
        if (agendaData == null) {
            return;
        }
        bindAgenda(agendaData);

        motionAdapter.setItems(agendaData.action, true);
    }

    private void bindAgenda(AgendaData agendaData) {
        mTitle.setText(agendaData.getTitle());
        mTitleEdit.setText(agendaData.getTitle());
        mTrainPart.setText(String.format("训练部位：%s", this.agendaData.fixPartDesc()));
        // Called again after each removal, so the count follows agendaData.action rather than the
        // adapter's row count, which in edit mode includes the add row.
        mMotionCount.setText(String.format("动作数量：%d个", this.agendaData.action.size()));
    }

    /**
     * The picker gets the current agenda and positions; its result comes back to onActivityResult
     * under requestCode.
     */
    private void openMotionSelect() {
        Intent intent = new Intent(this, MotionSelectActivity.class);
        intent.putExtra("position", positions);
        intent.putExtra("agendaDetail", agendaData);
        intent.putExtra("motion_select_mode", 4);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request is read; a cancelled picker leaves the agenda as it
        // was. The result intent is read like the launch intent, so an agenda in it replaces the
        // current one and the list is rebuilt.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            loadFromIntent(data);
            reloadAgenda();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.delete:
                deleteAgenda();
                break;
            case R.id.edit:
                setEditMode(true);
                break;
            case R.id.start_train:
                // 开始训练
                Intent intent = new Intent(this, TrainRecordActivity.class);
                intent.putExtra("position", positions);
                intent.putExtra("train_time", trainTime);
                intent.putExtra("train_mode", 2);
                intent.putExtra("agenda_data", agendaData);
                startActivity(intent);
                // Finishing here means going back from the training screen does not return to this
                // detail page.
                finish();
                break;
            case R.id.confirm_edit:
                String title = mTitleEdit.getText().toString();
                // Confirming the title also clears partDesc before saving, and the save is always
                // reported as an update (type 1).
                agendaData.title = title;
                mTitle.setText(agendaData.getTitle());
                agendaData.partDesc = null;
                saveAgenda(agendaData, false);

                // Leaving edit mode also clears the adapter's pending delete selection and hides
                // the keyboard.
                setEditMode(false);
                break;
        }
    }

    /**
     * Asks first; cancel does nothing. On confirm, the agenda is deleted by its code. Back on the
     * UI thread it is marked as not saved, announced with event type 2, and the screen is closed.
     * The continuation does not look at the task's result.
     */
    private void deleteAgenda() {
        new ConfirmDialog(this).setWord("确定删除该计划?")
                .setButtonTexts("取消", "确定删除")
                .setListener(new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AgendaManager.getInstance().deleteAgenda(agendaData.code).continueWith(new Continuation<Object, Object>() {
                            @Override
                            public Object then(Task<Object> task) throws Exception {
                                agendaData.isSavedToMyAgenda = false;
                                EventBus.getDefault().post(new AgendaDataChangeEvent(agendaData, 2));
                                finish();
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    private void setEditMode(boolean editMode) {
        // Repeated calls with the same mode are ignored, so the focus and keyboard steps below run
        // once per switch.
        if (editing == editMode) {
            return;
        }
        editing = editMode;

        if (editMode) {
            mTitleEdit.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.GONE);
            motionAdapter.setEditMode(true);
            mTitleDeleteGroup.setVisibility(View.GONE);
            mConfirmEdit.setVisibility(View.VISIBLE);
            mStartTrain.setVisibility(View.GONE);

            mTitleEdit.requestFocus();
            // Places the cursor after the last character of the title, since the text length is
            // the last valid selection index.
            mTitleEdit.setSelection(mTitleEdit.getText().length());
        } else {
            motionAdapter.setEditMode(false);
            mTitleDeleteGroup.setVisibility(View.VISIBLE);
            mConfirmEdit.setVisibility(View.GONE);
            mStartTrain.setVisibility(View.VISIBLE);
            mTitleEdit.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            SoftKeybordUtil.hideKeyboard(this, mTitleEdit);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Reached from a MotionHolder's handle on ACTION_DOWN through the adapter's startDrag.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Keeps agendaData.action in step after the adapter has removed the same object from items,
     * and refreshes the header text.
     */
    public void removeMotion(AgendaData.ActionBean removedMotion) {
        agendaData.action.remove(removedMotion);
        bindAgenda(agendaData);
    }

    class Adapter extends BaseAdapter<AgendaData.ActionBean> implements ItemTouchMoveListener {
        private StartDragListener dragListener;
        /**
         * When true, each row shows the mPaixu handle and the delete icon instead of its number,
         * and an add row is appended at the end.
         */
        public boolean editMode = false;
        /**
         * The one row whose delete confirmation is open, compared by reference; null means none.
         */
        public AgendaData.ActionBean selectedAction = null;

        public Adapter(StartDragListener dragListener) {
            this.dragListener = dragListener;
        }

        public void setEditMode(boolean editMode) {
            if (this.editMode == editMode) {
                return;
            }
            this.editMode = editMode;
            // Leaving edit mode drops the selection, so the confirmation does not reopen the next
            // time edit mode starts.
            if (!editMode) {
                selectedAction = null;
            }

            // A full refresh is needed because the row count and every row's layout change.
            notifyDataSetChanged();
        }

        class MotionHolder extends BaseHolder<AgendaData.ActionBean> {
            TextView mIndicator;
            TextView mMotionName;
            ImageView mPaixu;
            ImageView mDelete;
            FrameLayout mDeleteConfirm;
            private AgendaData.ActionBean motion;

            public MotionHolder(ViewGroup parent) {
                super(parent, R.layout.agenda_detail_motion_item);
                ButterKnife.bind(this, itemView);

                // Dragging starts from the mPaixu handle only.
                mPaixu.setOnTouchListener(MotionHolder.this::handleTouch);
            }

            private boolean handleTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startDrag(this);
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still sees it.
                return false;
            }

            @Override
            public void bindData(AgendaData.ActionBean data) {
                // For a null item the holder's views are left as they were.
                if (data == null) {
                    return;
                }

                motion = data;
                if (editMode) {
                    mPaixu.setVisibility(View.VISIBLE);
                    mIndicator.setVisibility(View.GONE);
                    mDelete.setVisibility(View.VISIBLE);
                    // Every row is rebound when a row is selected. The selected row slides its
                    // confirmation in, and any other row that still shows one slides it out.
                    if (motion == selectedAction) {
                        mDeleteConfirm.setVisibility(View.VISIBLE);
                        animateDelete(true);
                    } else {
                        // The visibility check keeps rows that were never selected from running a
                        // hide animation.
                        if (mDeleteConfirm.getVisibility() == View.VISIBLE) {
                            animateDelete(false);
                        }
                    }
                } else {
                    mPaixu.setVisibility(View.GONE);
                    mIndicator.setVisibility(View.VISIBLE);
                    mDelete.setVisibility(View.GONE);
                    mDeleteConfirm.setVisibility(View.GONE);
                }
                // Rows are numbered from sort, not from position: sort 0 shows 1.
                mIndicator.setText(String.valueOf(data.sort + 1));
                mMotionName.setText(data.name);
            }

            public void onViewClicked(View view) {
                switch (view.getId()) {
                    case R.id.delete:
                        // Selecting one row and refreshing all rows keeps at most one confirmation
                        // open at a time.
                        selectedAction = motion;
                        notifyDataSetChanged();
                        break;
                    case R.id.delete_confirm:
                        // The confirmation panel is visible only in edit mode, after the delete
                        // icon was tapped for this motion.
                        removeAction(motion);
                        break;
                }
            }

            private void animateDelete(boolean show) {
                TranslateAnimation animation;
                if (show) {
                    // Starts one full width of the view to the right and slides to its resting
                    // place, X going from 1 to 0 of its own width.
                    animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f
                    );
                } else {
                    animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 1f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0f
                    );
                }
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hiding waits for the end of the 300 ms slide so the panel is seen
                        // leaving; setting GONE earlier would cut the animation off.
                        if (!show) {
                            mDeleteConfirm.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mDeleteConfirm.startAnimation(animation);
            }
        }

        public void removeAction(AgendaData.ActionBean action) {
            // Removing the only motion would empty the agenda, so this asks to delete the whole
            // agenda instead and the row stays.
            if (items.size() == 1) {
                deleteAgenda();
                return;
            }
            // The index is taken before removal for notifyItemRemoved: removing B from [A, B, C]
            // notifies position 1.
            int position = items.indexOf(action);
            items.remove(action);

            removeMotion(action);
            notifyItemRemoved(position);
        }

        class AddHolder extends BaseHolder<AgendaData.ActionBean> {
            TextView btn;

            public AddHolder(ViewGroup parent) {
                super(parent, R.layout.holder_agenda_detail_add);
                ButterKnife.bind(this, itemView);
            }

            /**
             * The add row shows no item, so there is nothing to bind.
             */
            @Override
            public void bindData(AgendaData.ActionBean data) {

            }

            public void onViewClicked() {
                addMotion();
            }
        }

        private void addMotion() {
            openMotionSelect();
        }

        @Override
        public void onBindViewHolder(BaseHolder<AgendaData.ActionBean> holder, int position) {
            // Only motion rows are bound; the add row's position equals items.size() and has no
            // item.
            if (holder instanceof MotionHolder) {
                holder.bindData(SafeUtil.getOrNull(items, position));
            }
        }

        @Override
        public BaseHolder<AgendaData.ActionBean> createHolder(ViewGroup parent, int viewType) {
            if (viewType == 11) {
                return new AddHolder(parent);
            }
            return new MotionHolder(parent);
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 items in edit mode the count is 4, so position 3 gets type 11, which
            // createHolder turns into an AddHolder.
            if (editMode && position == getItemCount() - 1) {
                return 11;
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return editMode ? super.getItemCount() + 1 : super.getItemCount();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Moving from 2 to 1 swaps those items and sets their sort to 2 and 1, so the
            // numbering follows the new places. agendaData.action is then refilled from items, so
            // the agenda carries the new order.
            Collections.swap(items, fromPosition, toPosition);
            items.get(fromPosition).sort = fromPosition;
            items.get(toPosition).sort = toPosition;

            agendaData.action.clear();
            agendaData.action.addAll(items);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled(int itemViewType) {
            // Reports false for every view type; drags start from the mPaixu touch handler
            // instead.
            return false;
        }

        /**
         * Never called: the callback's movement flags allow no swipe.
         */
        @Override
        public boolean onItemDismiss(int position) {
            return false;
        }

        public void startDrag(RecyclerView.ViewHolder viewHolder) {
            if (dragListener != null) {
                dragListener.onStartDrag(viewHolder);
            }
        }
    }
}
