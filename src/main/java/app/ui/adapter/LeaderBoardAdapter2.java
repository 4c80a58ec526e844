/*
 * Shows leaderboard entries in a RecyclerView: rank, user name, total points and a round profile
 * picture. The picture is loaded with Glide from the server base URL with the entry's profile
 * picture path appended. A gray profile image stands in while it loads or if the load fails.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelLeaderBoard;
import com.zennenor.empoweredtls.service.RetrofitProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeaderBoardAdapter2 extends RecyclerView.Adapter<LeaderBoardAdapter2.LeaderBoardViewHolder> {

    private List<ModelLeaderBoard> leaders;
    private Context context;

    public LeaderBoardAdapter2(Context context, List<ModelLeaderBoard> leaders) {
        this.context = context;
        this.leaders = leaders;
    }

    @Override
    public int getItemCount() {
        return leaders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LeaderBoardViewHolder holder, int position) {
        ModelLeaderBoard leader = leaders.get(position);
        // Rank and points are numbers, so they are turned into text; passing an int to setText
        // would be taken as a string resource id.
        holder.rankView.setText(String.valueOf(leader.getRank()));
        holder.nameView.setText(leader.getUserName());
        holder.pointsView.setText(String.valueOf(leader.getTotalPoint()));

        // Profile picture, with a gray placeholder image
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.profile_gray)
                .error(R.mipmap.profile_gray);

        // Glide.with(context) gives the request manager tied to that context.
        RequestManager requestManager = Glide.with(context);
        // Applied to the request manager, so these placeholder and error images become the
        // defaults for later loads through that manager as well, not just this one.
        requestManager.applyDefaultRequestOptions(requestOptions);
        // The URL is built by plain concatenation, with no separator added, so the stored path
        // must fit directly after the base URL.
        requestManager
                .load(RetrofitProvider.baseUrl +
                        leader.getProfilePicture())
                .into(holder.profileImageView);
    }

    @NonNull
    @Override
    public LeaderBoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leader_board, parent, false);
        return new LeaderBoardViewHolder(view);
    }

    /**
     * Caches the rank, name, points and image views of one row.
     */
    public class LeaderBoardViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView rankView, nameView;
        AppCompatTextView pointsView;
        CircleImageView profileImageView;

        public LeaderBoardViewHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.rankVal);
            nameView = itemView.findViewById(R.id.name);
            pointsView = itemView.findViewById(R.id.points);
            profileImageView = itemView.findViewById(R.id.profileImage);
        }
    }
}
