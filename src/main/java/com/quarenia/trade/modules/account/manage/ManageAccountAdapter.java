/*
 * Feeds the account list to the RecyclerView as one row per saved account followed by a single
 * add-account row. The activity pushes data in through setAccounts and setCurrentUserId, each of
 * which redraws the whole list, and receives taps through AccountActionListener. During binding
 * each row's position is stored as a view tag, and the click handlers, attached once when the
 * holder is created, read it back.
 */
package com.quarenia.trade.modules.account.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarenia.trade.R;
import com.quarenia.trade.model.account.UserAccount;

import java.util.List;

public class ManageAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private String currentUserId;
    /**
     * Null until setAccounts is called; the reference is stored as given.
     */
    private List<UserAccount> accounts;
    private AccountActionListener listener;

    public ManageAccountAdapter(Context context) {
        this.context = context;
    }

    public void setCurrentUserId(String userId) {
        this.currentUserId = userId;
        notifyDataSetChanged();
    }

    public void setAccounts(List<UserAccount> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    public void setListener(AccountActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra row for the add entry. With 3 accounts the count is 4, and with no list it is
        // 1, so the add row is always present.
        return accounts != null ? accounts.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is the "add account" entry
        if (position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last position is the add row, which needs no binding, so only account rows are
        // filled.
        if (position < getItemCount() - 1) {
            UserAccount account = accounts.get(position);
            AccountViewHolder accountHolder = (AccountViewHolder) holder;
            // Both the row and its remove icon get the position as tag, but both click handlers
            // read only the row's tag.
            accountHolder.itemView.setTag(position);
            accountHolder.mIvRemove.setTag(position);

            accountHolder.mTvNickname.setText(account.getNickname());
            // The current user's row shows the dot and hides the remove icon, so the active
            // account cannot be removed from here. Other rows make the dot INVISIBLE, which keeps
            // its space in the layout.
            accountHolder.mIvDot.setVisibility(account.getUserId().equals(currentUserId) ? View.VISIBLE : View.INVISIBLE);
            accountHolder.mIvRemove.setVisibility(account.getUserId().equals(currentUserId) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_manage_account, parent, false);
            final AccountViewHolder holder = new AccountViewHolder(contentView);
            // Listeners are set once per holder and read the position tag at click time, so a
            // recycled holder acts on whichever account it was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    int position = (int) holder.itemView.getTag();
                    // Positions at or past the list size are ignored, and so are null entries.
                    if (position < accounts.size()) {
                        UserAccount account = accounts.get(position);
                        if (account != null) {
                            listener.onAccountClick(v, account);
                        }
                    }
                }
            });
            holder.mIvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    int position = (int) holder.itemView.getTag();
                    if (position < accounts.size()) {
                        UserAccount account = accounts.get(position);
                        if (account != null) {
                            listener.onRemoveAccountClick(v, account);
                        }
                    }
                }
            });
            return holder;
        } else if (viewType == 1) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_add_account, parent, false);
            RecyclerView.ViewHolder holder = new AddAccountViewHolder(contentView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }

                    listener.onAddAccountClick();
                }
            });
            return holder;
        } else {
            // getItemViewType only returns 0 or 1.
            return null;
        }
    }

    /**
     * Implemented by ManageAccountActivity. The adapter calls each method only after checking that
     * a listener is set.
     */
    interface AccountActionListener {

        void onAccountClick(View view, UserAccount userAccount);

        void onAddAccountClick();

        void onRemoveAccountClick(View view, UserAccount userAccount);
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_dot)
        ImageView mIvDot;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.iv_remove)
        ImageView mIvRemove;

        public AccountViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the add-account row, which has no bound views; its click goes to onAddAccountClick.
     */
    public class AddAccountViewHolder extends RecyclerView.ViewHolder {

        public AddAccountViewHolder(View itemView) {
            super(itemView);
        }
    }

}
