/*
 * Lists surveys by subject and reports a tap anywhere on a row to an optional listener, passing
 * the survey at the holder's current position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelSurvey;

import java.util.List;

public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.SurveyViewHolder> {

    public interface OnSurveyClickListener {
        void onSurveyClick(ModelSurvey survey, int position);
    }

    /**
     * Null until setOnSurveyClickListener is called, so taps before then are ignored. The handler
     * reads this field on every tap.
     */
    private OnSurveyClickListener surveyClickListener = null;
    private List<ModelSurvey> surveys;


    public SurveyAdapter(Context context, List<ModelSurvey> list) {
        surveys = list;
    }

	@Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemsView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.survey_item, viewGroup, false);
        return new SurveyViewHolder(itemsView);
    }

    public void setOnSurveyClickListener(OnSurveyClickListener listener) {
        surveyClickListener = listener;
    }

	@Override
	public int getItemCount() {
		return surveys.size();
	}

	@Override
	public void onBindViewHolder(SurveyViewHolder viewHolder, int position) {
		// The list must hold non-null surveys, because getSurveySubject is called on each bound
		// entry.
		ModelSurvey survey = surveys.get(position);
        viewHolder.subjectText.setText(survey.getSurveySubject());
	}

    public class SurveyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView subjectText;

        public SurveyViewHolder(View v) {
            super(v);
            subjectText = v.findViewById(R.id.surveySubject);
            // The listener sits on the row's root view, so the whole row is the tap target.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition is negative for a holder that is no longer bound, such as
                    // one being removed. Those taps are skipped so the list is never read at -1.
                    if(surveyClickListener != null && position >= 0) {
                        surveyClickListener.onSurveyClick(surveys.get(position), position);
                    }
                }
            });
        }

    }
}
