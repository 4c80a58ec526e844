/*
 * Shows team members in RecyclerView rows with name, role and a circular profile image loaded by
 * Glide. onBindViewHolder passes each model to TeamHolder.bind, which fills the row and remembers
 * the model. The holder is its own row click handler and sends that remembered model to the
 * OnTeamClickListener given in the constructor.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelMyTeam;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter {

    Context context;
    List<ModelMyTeam> teams;
    /**
     * Supplied in the constructor and may be null, in which case row taps do nothing.
     */
    protected OnTeamClickListener listener;
    public TeamAdapter(Context context, List<ModelMyTeam> teams, OnTeamClickListener handAction) {
        this.teams = teams;
        this.context = context;
        this.listener = handAction;
    }
    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_my_team, parent, false);
        return new TeamHolder(itemView);
    }

    public interface OnTeamClickListener{
        void onTeamClick(ModelMyTeam modelMyTeam);
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates TeamHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TeamHolder)holder).bind(teams.get(position));
    }


    /**
     * Handles its own row clicks, using the model saved by the last bind call.
     */
    public class TeamHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Set on each bind and read by onClick, so a tap reports the model currently shown in the
         * row.
         */
        ModelMyTeam team;
        public AppCompatTextView nameText;
        public AppCompatTextView roleText;
        public CircleImageView profileImage;
        public TeamHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            nameText = itemView.findViewById(R.id.userName);
            roleText = itemView.findViewById(R.id.userRole);
            profileImage = itemView.findViewById(R.id.imageProfile);
        }

        /**
         * Saves the model before filling the views, so onClick has it even if a later step throws.
         */
        public void bind(ModelMyTeam modelMyTeam){
            try {
                team = modelMyTeam;
                nameText.setText(modelMyTeam.getName());
                roleText.setText(modelMyTeam.getUserRole());
                RequestOptions params = new RequestOptions().placeholder(R.mipmap.profile_gray).error(R.mipmap.profile_gray);
                // The options are applied to the manager as defaults before the request is made.
                RequestManager manager = Glide.with(context);
                // The defaults stay on the manager returned for this context after this bind
                // finishes.
                manager.applyDefaultRequestOptions(params);
                manager.load("api/v1/ILTTrainingAttendance/RegenerateOTP").into(profileImage);
            }catch (Exception e){
                // Only printed, so a failure leaves the row with whatever was set before it.
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when no listener was given.
            if (listener != null){
                listener.onTeamClick(team);
            }
        }
    }
}
