/*
 * Shows a dialog with a list of attention messages, built and shown in one step by the static
 * show(). The first message in the list becomes the current one, and onBeforeShow fills the title,
 * content and button text from it. After the dialog is shown, the listener is told the current
 * message's id. The separate click listeners act on the dialog through its package-visible context
 * and currentAttention fields. The dialog can't be dismissed by an outside touch, and the back key
 * press is consumed.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenia.trade.R;
import com.quarenia.trade.model.account.message.MessageCountData;
import com.quarenia.trade.utils.DensityUtils;
import com.quarenia.trade.utils.StringUtils;

import java.util.List;

public class MessageDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView nextButton;
    private TextView closeButton;
    private ImageView imageView;

    /**
     * The messages in the order given. currentAttention is always set from this list, not passed
     * in separately.
     */
    List<MessageCountData.AttentionBean> attentions;
    MessageCountData.AttentionBean currentAttention;

    ActionListener listener;
    final Context context;

    public interface ActionListener {
        void onAttentionClicked(String messageId);
        void onCloseClicked();
    }

    public MessageDialog(Context context) {
        super(context, R.style.dialog_translucent);
        this.context = context;
    }

    final void notifyListener(){
        MessageCountData.AttentionBean currentAttentionBean = this.currentAttention;
        // Nothing is sent unless both a listener and a current message are present. The numeric id
        // is passed on as a string.
        if(this.listener !=null && currentAttentionBean!=null){
            listener.onAttentionClicked(String.valueOf(currentAttentionBean.getMessage_id()));
        }
    }

    private void adjustWidth() {
        //获取窗口属性
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        //获取屏幕宽度
        int screenWidth = DensityUtils.getScreenWidth(getContext());
        // 左右共留出 32dp
        attributes.width = screenWidth -  DensityUtils.dp2px(getContext(),32.0F);
        getWindow().setAttributes(attributes);
    }

    public static void show(Context context, List<MessageCountData.AttentionBean> attentionsList,ActionListener listener){
        MessageDialog messageDialog = new MessageDialog(context);
        // The listener and messages are set before show(), because onBeforeShow reads
        // currentAttention. The listener is called only after the dialog is up.
        messageDialog.setListener(listener);
        messageDialog.setAttentions(attentionsList);
        messageDialog.show();
        messageDialog.notifyListener();
    }

    final void updateContent(){
        if(this.currentAttention == null){
            return;
        }
        int visibility ;
        if(!StringUtils.isNullString(this.currentAttention.getUrl())){
            visibility = View.VISIBLE;
        }else {
            visibility = View.GONE;
        }
        // The button wired to OpenLinkListener is shown only when the current message has a
        // non-empty URL.
        this.closeButton.setVisibility(visibility);
        this.titleView.setText(this.currentAttention.getTitle());
        this.contentView.setText(this.currentAttention.getContent());
        this.nextButton.setText(this.attentions.size() == 1? this.context.getString(R.string.status_I_Know) : this.context.getString(R.string.status_next_item));
    }

    @Override
    protected int getLayoutId(){
        return R.layout.dialog_message;
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.titleView = this.findViewById(R.id.tv_title);
        this.contentView = this.findViewById(R.id.tv_content);
        this.nextButton = this.findViewById(R.id.tv_next);
        this.closeButton = this.findViewById(R.id.tv_close);
        this.imageView = this.findViewById(R.id.iv_img);
        adjustWidth();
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
        closeButton.setOnClickListener(new OpenLinkListener(this));
        nextButton.setOnClickListener(new MessageNextClickListener(this));
        imageView.setOnClickListener(new MessageCloseClickListener(this));
    }

    @Override
    protected void onBeforeShow() {
        updateContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed, so back can't close the dialog. Every
        // other key, and back's other actions, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  // 拦截返回键
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setAttentions(List<MessageCountData.AttentionBean> attentions) {
        this.attentions = attentions;
        // The list must not be empty, because get(0) throws on an empty list.
        this.currentAttention = this.attentions.get(0);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
