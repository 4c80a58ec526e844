/*
 * Shows a list of articles, each row displaying only the article's category, and reports a tap on
 * a row to an optional listener. The tap handler reads the same list by the holder's current
 * position, so the list passed in is both what is drawn and what is reported.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelInterestingArticle;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

    public interface OnArticleClickListener {
        void onArticleClick(ModelInterestingArticle article, int position);
    }

    List<ModelInterestingArticle> articles;
    /**
     * Null until setOnArticleClickListener is called, so taps before then are ignored. The handler
     * reads this field on every tap, so a replacement listener takes effect on the next tap.
     */
    private OnArticleClickListener itemClickListener = null;

    public ArticleAdapter(List<ModelInterestingArticle> articles, Context context) {
        this.articles = articles;
    }

    public void setOnArticleClickListener(OnArticleClickListener l) {
        itemClickListener = l;
    }

	@Override
	public int getItemCount() {
		return articles.size();
	}

	@Override
	public void onBindViewHolder(ArticleViewHolder holder, int position) {
        ModelInterestingArticle article = articles.get(position);
        // A null entry still gets a row, but its category text is not written.
        if(article != null) {
            holder.categoryText.setText(article.getCategory());
        }
	}

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_interesting_article, viewGroup, false);
        return new ArticleViewHolder(view);
    }

    public class ArticleViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView categoryText;

        public ArticleViewHolder(View v) {
            super(v);
            categoryText = v.findViewById(R.id.articleName);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition is negative while the holder is not bound to an item, for
                    // example during a removal. Such taps are dropped so the list is never read at
                    // -1.
                    if(itemClickListener != null && position >= 0) {
                        itemClickListener.onArticleClick(articles.get(position), position);
                    }
                }
            });
        }
    }
}
