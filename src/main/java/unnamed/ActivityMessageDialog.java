/*
 * Shows a queue of activity messages one at a time in a dialog that cannot be cancelled by a touch
 * outside it or by the back key. show() stores the list, displays it, records the first message
 * and counts it. Each showNext() drops the head of the list, redraws, records and counts the new
 * head, and dismisses the dialog once a single message is left. Records go to
 * ActivityMessageRecord according to each message's frequency. The static shownCount, shared by
 * every instance, picks which icon refresh() shows.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.common.ActivityMessageBean;
import com.quarenia.trade.utils.ActivityMessageRecord;
import com.quarenia.trade.utils.StringUtils;

import java.util.List;

public class ActivityMessageDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView nextButton;
    private TextView detailButton;
    private TextView detailLabel;
    private ImageView iconView;
    private ImageView closeButton;

    /**
     * Stored without copying, so showNext removes entries from the caller's own list. Index 0 is
     * always the message held in current.
     */
    List<ActivityMessageBean> messages;
    ActivityMessageBean current;
    final Context context;

    /**
     * Counts shown messages across all instances of this dialog. refresh() takes it modulo 3 to
     * cycle through three icons.
     */
    public static int shownCount = 0;

    public ActivityMessageDialog(Context context) {
        super(context, R.style.BaseDialog);

        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_activity_message;
    }

    @Override
    protected void initViews() {
        super.initViews();

        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        nextButton = findViewById(R.id.tv_next);
        detailButton = findViewById(R.id.tv_detail);
        detailLabel = findViewById(R.id.tv_detail_label);
        iconView = findViewById(R.id.iv_icon);
        closeButton = findViewById(R.id.iv_close);

    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        detailButton.setOnClickListener(new DetailClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));


    }

    /**
     * Only the "once" and "every_day" frequencies leave a record, and daily records carry the
     * current time in milliseconds. Any other frequency, or a null current, records nothing.
     */
    private void recordCurrent() {
        if(current == null) {
            return;
        }
        if("once".equals(current.getFrequency())) {
            ActivityMessageRecord.recordOnce(current.getId());
        } else if("every_day".equals(current.getFrequency())) {
            ActivityMessageRecord.recordDaily(current.getId(), System.currentTimeMillis());
        }
    }

    final void recordBean(ActivityMessageBean bean) {
        if(bean == null) {
            return;
        }
        if("once".equals(bean.getFrequency())) {
            ActivityMessageRecord.recordOnce(bean.getId());
        } else if("every_day".equals(bean.getFrequency())) {
            ActivityMessageRecord.recordDaily(bean.getId(), System.currentTimeMillis());
        }
    }



    /**
     * Returns early for a null or empty list, which also keeps setMessages from reading index 0 of
     * an empty list.
     */
    public static void show(Context context, List<ActivityMessageBean> messages) {
        if(messages == null || messages.isEmpty()) {
            return;
        }

        ActivityMessageDialog dialog = new ActivityMessageDialog(context);
        dialog.setMessages(messages);
        dialog.show();
        dialog.recordCurrent();
        shownCount++;

    }

    /**
     * The list must be non-empty, because its first entry becomes current right away.
     */
    public void setMessages(List<ActivityMessageBean> messages) {
        this.messages = messages;
        this.current = messages.get(0);
    }

    @Override
    protected void initData() {
        refresh();
    }

    /**
     * With one message left, the click dismisses instead of advancing. Otherwise refresh runs
     * before shownCount++, so the icon comes from the old count: a count of 4 gives 4 % 3 = 1, the
     * medium picture, and the count then becomes 5.
     */
    final void showNext() {
        if(messages.size()>1) {
            messages.remove(0);
            current = messages.get(0);
            refresh();
            recordCurrent();
            shownCount++;
        } else {
            dismiss();
        }
    }

    private void refresh() {

        if(current == null) {
            return;
        }
        // With no URL the button is gone and the label stays invisible, still taking up its space.
        // With a URL the button shows and the label is removed from the layout.
        detailButton.setVisibility(StringUtils.isNullString(current.getUrl())? View.GONE: View.VISIBLE);
        detailLabel.setVisibility(StringUtils.isNullString(current.getUrl())? View.INVISIBLE: View.GONE);

        switch (shownCount % 3) {
            case 0: iconView.setBackgroundResource(R.drawable.pic_uncut_small);break;
            case 1: iconView.setBackgroundResource(R.drawable.pic_uncut_medium);break;
            case 2: iconView.setBackgroundResource(R.drawable.pic_uncut_large);break;
        }

        titleView.setText(current.getTitle());
        contentView.setText(current.getContent());

        // The last message gets the go_to_further text, because showNext dismisses instead of
        // advancing at that point.
        nextButton.setText(messages.size() == 1? context.getString(R.string.go_to_further): context.getString(R.string.next_activity_message));


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press, so only the buttons can end the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
