/*
 * Lists rule-book entries, each row showing a description and its point value as text. If binding
 * a row fails, the error is logged through DebugLog and the row keeps what it showed before.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelRuleBook;
import com.zennenor.empoweredtls.utils.DebugLog;

import java.util.List;

public class RuleBookAdapter extends RecyclerView.Adapter<RuleBookAdapter.RuleBookViewHolder> {

    private List<ModelRuleBook> ruleBooks;
    /**
     * Overwritten on every bind, so it holds only the entry bound most recently.
     */
    private ModelRuleBook currentBook;

    public RuleBookAdapter(Context mContext, List<ModelRuleBook> ruleBooks){
        this.ruleBooks = ruleBooks;
    }

    @Override
    public int getItemCount() {
        return ruleBooks.size();
    }

    @Override
    public void onBindViewHolder(RuleBookViewHolder bookViewHolder, int i) {
        try {
            currentBook = ruleBooks.get(i);
            bookViewHolder.descriptionText.setText(currentBook.getDescription());
            // Concatenating with "" passes a String here. Calling setText with a bare int would be
            // read as a string resource id.
            bookViewHolder.pointsText.setText("" + currentBook.getPoint());
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public RuleBookViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_rule_book, viewGroup, false);
        return new RuleBookViewHolder(view);
    }

    public class RuleBookViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView descriptionText;
        AppCompatTextView pointsText;

        public RuleBookViewHolder(View v) {
            super(v);
            descriptionText = v.findViewById(R.id.textRuleDescription);
            pointsText = v.findViewById(R.id.textPoints);
        }
    }
}
