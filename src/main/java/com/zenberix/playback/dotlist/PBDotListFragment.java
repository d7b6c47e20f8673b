/*
 * Dialog fragment that lists playback marks. refresh rebuilds the shared dots list from the
 * presenter's student marks followed by its tutor marks, and it counts the student ones in
 * stuCount. A tap seeks and closes the dialog. A long tap on a student mark stores its position
 * and asks the presenter to delete it, and deleteDotSuccess or deleteDotFailed then ends that
 * delete. setPresenter must run before init for the first refresh to fill the list; otherwise the
 * list stays empty until a notify call.
 */
package com.zenberix.playback.dotlist;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valravia.android.zenberix_basesdk.fragment.BaseDialogFragment;
import com.valravia.android.zenberix_basesdk.util.UIToastUtil;
import com.zenberix.playback.model.PBDotModel;
import com.zenberix.playback.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The mark (dot) list of the playback: my marks first, then the teacher's. A tap seeks to the
 * mark; a long tap deletes one of my marks.
 */
public class PBDotListFragment extends BaseDialogFragment implements PBDotListContract.View {

    private PBDotListContract.Presenter presenter;
    private ListView listView;
    private TextView emptyView;
    /**
     * Backing list shared with DotAdapter. Its first stuCount entries are the student marks and
     * the rest are tutor marks, and ListView positions index it directly.
     */
    private final List<PBDotModel> dots = new ArrayList<>();
    /**
     * Number of student marks at the head of dots. Long taps at or past this index are ignored, so
     * tutor marks cannot be deleted here.
     */
    private int stuCount;
    private DotAdapter adapter;
    /**
     * Position of the mark whose delete is pending, or -1 when none. A long tap sets it and either
     * delete result resets it.
     */
    private int deletingPosition = -1;

    public static PBDotListFragment newInstance() {
        return new PBDotListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wzzb_playback_dot_list_pbcore;
    }

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideTitleBar();
        listView = contentView.findViewById(R.id.pb_dot_list_lv);
        emptyView = contentView.findViewById(R.id.pb_dot_list_empty_tv);
        adapter = new DotAdapter();
        listView.setAdapter(adapter);
        // The seek passes both the mark's second and its list position; the dialog closes only
        // when a presenter is set.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (presenter != null) {
                presenter.seekTo(dots.get(position).second, position);
                dismissAllowingStateLoss();
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Returning false leaves the long tap unconsumed. For example, with 3 student marks,
            // position 3 is the first tutor mark and is refused.
            if (presenter == null || position >= stuCount) {
                return false;
            }
            // Stored before the delete call, so a result that arrives at once still finds the
            // position.
            deletingPosition = position;
            presenter.deleteAction(position);
            presenter.deleteDot(dots.get(position));
            return true;
        });
        refresh();
    }

    private void refresh() {
        // Before init the adapter is null, and without a presenter there is nothing to read; in
        // either case the list and empty view are left as they are.
        if (adapter == null || presenter == null) {
            return;
        }
        // The same list object is cleared and refilled, because the adapter was built on it and
        // keeps reading it.
        dots.clear();
        List<PBDotModel> stu = presenter.getStuDotList();
        // Counted before the tutor marks are appended. For example, 2 student and 3 tutor marks
        // give stuCount 2, so only positions 0 and 1 are deletable.
        stuCount = stu.size();
        dots.addAll(stu);
        dots.addAll(presenter.getTutorsDotList());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(dots.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Both lists are reread whichever one changed; notifyTeaDotList does the same.
     */
    public void notifyStuDotList() {
        refresh();
    }

    public void notifyTeaDotList() {
        refresh();
    }

    @Override
    public void setPresenter(PBDotListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void deleteDotSuccess() {
        // The stored position goes to deleteListOk only when a delete is pending, and the list is
        // refreshed either way.
        if (presenter != null && deletingPosition >= 0) {
            presenter.deleteListOk(deletingPosition);
        }
        deletingPosition = -1;
        refresh();
    }

    @Override
    public void deleteDotFailed() {
        // The pending position is cleared without a refresh, so the mark stays listed; the toast
        // is shown only while an activity is attached.
        deletingPosition = -1;
        if (getActivity() != null) {
            UIToastUtil.getInstance().showToast(getActivity(), "删除失败");
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (presenter != null) {
            presenter.onDismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed together with the fragment.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    private class DotAdapter extends ArrayAdapter<PBDotModel> {

        DotAdapter() {
            // The adapter wraps dots itself, so notifyDataSetChanged after refresh shows the new
            // contents; contentView must already exist, which holds once init runs.
            super(contentView.getContext(), android.R.layout.simple_list_item_1, dots);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            TextView tv = (TextView) super.getView(position, convertView, parent);
            PBDotModel dot = dots.get(position);
            // Shows the mark's second as hh:mm:ss followed by its title, with a null title shown
            // as empty. For example, 3725 gives 01:02:05 (3725/3600=1, 3725/60%60=2, 3725%60=5).
            // Hours are not capped, so 360000 seconds prints 100.
            tv.setText(String.format(Locale.CHINA, "%02d:%02d:%02d  %s", dot.second / 3600,
                    dot.second / 60 % 60, dot.second % 60, dot.title == null ? "" : dot.title));
            return tv;
        }
    }
}
