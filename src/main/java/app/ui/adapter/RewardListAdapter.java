/*
 * Lists earned rewards with their date and points, and opens a full-screen
 * RewardPointsdetailsDialog when a row's details button is pressed. Each bind sets a new click
 * listener on that button, capturing the row's date as converted by AppUtils.formatIsoDate.
 * Because the listener is replaced on every bind, a recycled row opens the dialog for the item it
 * currently shows.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.dialog.RewardPointsdetailsDialog;
import com.zennenor.empoweredtls.model.ModelRewardList;
import com.zennenor.empoweredtls.utils.AppUtils;

import java.util.ArrayList;

public class RewardListAdapter extends RecyclerView.Adapter<RewardListAdapter.RewardHolder>
{

	private Context context;
	private ArrayList<ModelRewardList> rewards;
	/**
	 * Overwritten on every bind with the item just bound, so it holds the most recently bound row
	 * rather than a chosen one.
	 */
	private ModelRewardList selectedReward;
	/**
	 * Replaced by a new dialog each time a details button is pressed.
	 */
	private RewardPointsdetailsDialog detailsDialog;

	public RewardListAdapter(Context context, ArrayList<ModelRewardList> rewards)
	{
		this.context = context;
		this.rewards = rewards;
	}

	@Override
	public void onBindViewHolder(RewardHolder holder, int position)
	{
		this.selectedReward = rewards.get(position);

		String rewardedDate = selectedReward.getRewardDate();
		// The raw date string is displayed; only the value passed to the dialog goes through
		// formatIsoDate.
		holder.dateText.setText(rewardedDate);

		String points = String.valueOf(selectedReward.getEarnedPoint());
		holder.pointsText.setText(points);

		// Final and computed here so the anonymous listener captures this row's value instead of
		// reading selectedReward, which later binds overwrite.
		final String rewardDate = AppUtils.formatIsoDate(selectedReward.getRewardDate());

		holder.detailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				detailsDialog = new RewardPointsdetailsDialog(context, rewardDate);
				// Set after construction and before show: match-parent makes the dialog fill the
				// screen, and the transparent drawable replaces the window's default background.
				detailsDialog.getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT);
				detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				detailsDialog.show();

			}
		});
	}

	@Override
	public RewardHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reward_list, parent, false);
		return new RewardHolder(view);
	}

	@Override
	public int getItemCount()
	{
		return rewards.size();
	}

	public class RewardHolder extends RecyclerView.ViewHolder {
		AppCompatTextView dateText, pointsText;
		AppCompatButton detailsButton;

		public RewardHolder(View itemView) {
			super(itemView);
			dateText = (AppCompatTextView) itemView.findViewById(R.id.dateText);
			pointsText = (AppCompatTextView) itemView.findViewById(R.id.earnedPointText);
			detailsButton = (AppCompatButton) itemView.findViewById(R.id.details);
		}
	}
}
