/*
 * Fills a RecyclerView with leaderboard entries, each showing a user name, total points and a
 * circular profile picture. onBindViewHolder sets the two texts, then asks Glide to load the
 * picture from a URL made by appending the entry's picture path to the base URL from
 * RetrofitProvider. The context given to the constructor is the one passed to Glide.with for every
 * image load.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelLeaderBoard;
import com.zennenor.empoweredtls.service.RetrofitProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.LeaderBoardHolder>
{
	private Context context;

	public LeaderBoardAdapter(Context context, List<ModelLeaderBoard> leaderBoard)
	{
		this.context = context;
		this.leaderBoard = leaderBoard;
	}

	private List<ModelLeaderBoard> leaderBoard;

	@Override
	public int getItemCount()
	{
		return leaderBoard.size();
	}

	@Override
	public void onBindViewHolder(LeaderBoardHolder leaderBoardHolder, int i)
	{
		ModelLeaderBoard board = leaderBoard.get(i);
		leaderBoardHolder.name.setText(board.getUserName());
		// Converting to a String stops setText from treating a numeric value as a string resource
		// id.
		leaderBoardHolder.points.setText(String.valueOf(board.getTotalPoint()));

		// The same gray profile image is shown while the load runs and if it fails.
		RequestOptions options = new RequestOptions().placeholder(R.mipmap.profile_gray).error(R.mipmap.profile_gray);

		// Plain concatenation with no separator added: a base of "B/" and a path of "p.png" give
		// "B/p.png", so the slash must come from one of the two parts.
		StringBuilder builder = new StringBuilder(RetrofitProvider.getBaseUrl()).append(board.getProfilePicture());

		RequestBuilder<Drawable> imageBuilder = Glide.with(context).load(builder.toString());
		imageBuilder.apply(options);
		// Glide's into cancels any earlier load on this recycled image view, so a slow earlier
		// request cannot overwrite this row's picture.
		imageBuilder.into(leaderBoardHolder.image);
	}

	@Override
	public LeaderBoardHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dashboard_leaderboard, viewGroup, false);
		return new LeaderBoardHolder(view);
	}

	public class LeaderBoardHolder extends RecyclerView.ViewHolder
	{
		public AppCompatTextView name;
		public AppCompatTextView points;
		public CircleImageView image;

		public LeaderBoardHolder(View view)
		{
			super(view);
			this.name = (AppCompatTextView) view.findViewById(R.id.leaderBoardName);
			this.points = (AppCompatTextView) view.findViewById(R.id.leaderBoardPoint);
			this.image = (CircleImageView) view.findViewById(R.id.leaderBoardImage);
		}
	}

}
