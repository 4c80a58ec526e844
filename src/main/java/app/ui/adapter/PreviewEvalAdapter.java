/*
 * Lists the questions of an evaluation for review, one row per question with its number, text,
 * answer and review text. Rows are numbered from the list position, and the answer shown depends
 * on the question type; the type check is called on the literal, so a null type counts as not
 * subjective. A failure while binding one row is caught and does not stop the rest of the list.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelPreviewQnA;
import com.zennenor.empoweredtls.utils.DebugLog;

import java.util.List;

public class PreviewEvalAdapter extends RecyclerView.Adapter<PreviewEvalAdapter.PreviewEvalHolder>
{
	/**
	 * Held by reference; getItemCount reads its current size on each call.
	 */
	private List<ModelPreviewQnA> questions;
	
	public PreviewEvalAdapter(List<ModelPreviewQnA> questions)
	{
		this.questions = questions;
	}
	
	@Override
	public int getItemCount()
	{
		return questions.size();
	}
	
	@Override
	public void onBindViewHolder(PreviewEvalHolder holder, int position)
	{
		try
		{
			ModelPreviewQnA question = questions.get(position);
			// Numbers start at 1: position 0 shows "Que.1:" and position 4 shows "Que.5:".
			holder.indexText.setText("Que." + (position + 1) + ":");
			holder.questionText.setText(question.getQuestionText());
			// Subjective questions show the written answer, all others the chosen one
			holder.answerText.setText("Subjective".equalsIgnoreCase(question.getQuestionType())
					?
					question.getSubjectiveAnswer()
					:
					question.getGivenAnswer());
			// Any exception while binding is logged, and
			// the fields after the failing call are not set for this row.
			holder.reviewText.setText(question.getAnswerReview());
		}
		catch(Exception e)
		{
			// A row whose binding failed keeps whatever text its recycled views held before for
			// the fields not reached.
			DebugLog.logException(e);
		}
	}
	
	@Override
	public PreviewEvalHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_preview_eval, parent, false);
		return new PreviewEvalHolder(view);
	}
	
	/**
	 * The adapter reads these private fields directly, which Java allows because this is an inner
	 * class of it.
	 */
	public class PreviewEvalHolder extends RecyclerView.ViewHolder
	{
		private AppCompatTextView indexText;
		private AppCompatTextView questionText;
		private AppCompatTextView answerText;
		private AppCompatTextView reviewText;
		
		public PreviewEvalHolder(View itemView)
		{
			super(itemView);
			this.indexText = (AppCompatTextView) itemView.findViewById(R.id.txtQuesIndex);
			this.questionText = (AppCompatTextView) itemView.findViewById(R.id.textQuestionText);
			this.answerText = (AppCompatTextView) itemView.findViewById(R.id.textAnswer);
			this.reviewText = (AppCompatTextView) itemView.findViewById(R.id.textReview);
		}
	}
}
