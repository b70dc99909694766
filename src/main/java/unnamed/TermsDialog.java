/*
 * Shows a dialog that joins the privacy_paragraphs string array into one text, with a blank line
 * between entries. It dismisses itself when the title_view_three view is tapped. open is a
 * shortcut that builds the dialog and shows it.
 */
package unnamed;

import com.quarenia.trade.R;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class TermsDialog extends BaseDialog {
    /**
     * Kept so that initViews can read the string array from its resources.
     */
    private final Context context;
    public static void open(@NonNull Context context){
        new TermsDialog(context).show();
    }

    public TermsDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.terms_dialog;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView textView = findViewById(R.id.text_view);
        String[] paragraphs = context.getResources().getStringArray(R.array.privacy_paragraphs);
        StringBuilder builder = new StringBuilder();
        // The array needs at least one entry, because an empty array makes this -1 and the final
        // append reads index -1. For paragraphs A, B and C, the loop appends A and B, each
        // followed by two newlines, and then C alone.
        final int paragraphs_last_index = paragraphs.length - 1;
        for(int index = 0; index < paragraphs_last_index; index++){
            builder.append(paragraphs[index]);
            builder.append("\n\n");
        }
        String result = builder.append(paragraphs[paragraphs_last_index]).toString();
        textView.setText(result);
        findViewById(R.id.title_view_three).setOnClickListener(v->dismiss());
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected void initData() {

    }
}
