/*
 * Lists quizzes by title in a RecyclerView and forwards a tap on a row's card to an
 * OnQuizClickListener with the quiz and its adapter position. The holder attaches the handler to
 * the card view rather than the whole row, so only taps inside the card count. The handler reads
 * the listener and the list when tapped, so setListener may be called after the list is shown.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelQuizCorner;

import java.util.List;

public class QuizCornerAdapter extends RecyclerView.Adapter<QuizCornerAdapter.QuizCornerHolder>
{
	/**
	 * Stays null until setListener is called; taps do nothing until then.
	 */
	OnQuizClickListener listener;
	/**
	 * Read by reference in getItemCount, binding and the tap handler, so changes to the list must
	 * be followed by a notify call to keep them in step.
	 */
	List<ModelQuizCorner> quizCorners;

	public QuizCornerAdapter(Context context, List<ModelQuizCorner> quizCorners)
	{
		this.quizCorners = quizCorners;
	}

	@Override
	public int getItemCount()
	{
		return quizCorners.size();
	}

	@Override
	public void onBindViewHolder(QuizCornerHolder holder, int position)
	{
		ModelQuizCorner quizCorner = quizCorners.get(position);
		holder.title.setText(quizCorner.getQuizTitle());
	}

	@Override
	public QuizCornerHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_list, parent, false);
		return new QuizCornerHolder(view);
	}

	public void setListener(OnQuizClickListener listener)
	{
		this.listener = listener;
	}

	public interface OnQuizClickListener
	{
		void onQuizClick(ModelQuizCorner quizCorner, int position);
	}

	class QuizCornerHolder extends RecyclerView.ViewHolder
	{
		CardView card;
		AppCompatTextView title;

		public QuizCornerHolder(View view)
		{
			super(view);
			this.card = (CardView) view.findViewById(R.id.cardQuizTitle);
			this.title = (AppCompatTextView) view.findViewById(R.id.quizTitle);
			card.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int position = getAdapterPosition();
					// NO_POSITION marks a holder no longer tied to an item, such as one being
					// removed; the check prevents a call to get(-1).
					if(listener != null && position != RecyclerView.NO_POSITION)
						listener.onQuizClick(quizCorners.get(position), position);
				}
			});
		}
	}
}
