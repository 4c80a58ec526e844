/*
 * Lists job-aid documents with a title, a user name, a type icon and buttons whose visibility
 * depends on whether the document's file is already stored in a "JobAid" folder under the app's
 * private files. On every bind the row checks that folder: a regular file with the item's name
 * shows launch and delete, otherwise download is shown. The file type string is mapped first to a
 * numeric code and then to an icon resource. Taps on the three buttons go to three independent
 * optional listeners, each given the item at the holder's current position.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelJobAidRole;

import java.io.File;
import java.util.List;

public class JobAidAdapter extends RecyclerView.Adapter<JobAidAdapter.JobAidViewHolder> {

    public interface OnDownloadClickListener {
        void onDownloadClick(ModelJobAidRole jobAidRole, int position);
    }

	public interface OnLaunchClickListener {
		void onLaunchClick(ModelJobAidRole jobAidRole, int position);
	}

	public interface OnDeleteClickListener {
		void onDeleteClick(ModelJobAidRole jobAidRole, int position);
	}

	/**
	 * Used both to find the app files directory and to load icon drawables, so it must stay a live
	 * Context while rows are bound.
	 */
	private Context context;
    private OnDownloadClickListener downloadListener;
	private OnLaunchClickListener launchListener;
	private OnDeleteClickListener deleteListener;

    private List<ModelJobAidRole> jobAidRoles;
	
	public JobAidAdapter(Context context, List<ModelJobAidRole> jobAidRoles) {
		
		this.context = context;
		this.jobAidRoles = jobAidRoles;
    }

	@Override
	public int getItemCount() {
		return jobAidRoles.size();
	}

    @Override
    public void onBindViewHolder(JobAidViewHolder jobAidViewHolder, int i) {
        final ModelJobAidRole modelJobAidRole = jobAidRoles.get(i);
        jobAidViewHolder.titleText.setText(modelJobAidRole.getTitle());
        jobAidViewHolder.userNameText.setText(modelJobAidRole.getUserName());

        // The folder is created if it is absent each time a row binds, so the existence check
        // below always looks inside getFilesDir()/JobAid.
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getFilesDir();
        File jobAid = new File(directory, "JobAid");
        if(!jobAid.exists()) {
            jobAid.mkdirs();
        }

        // The local file name is the part of getContent() after the last "/". For "docs/guide.pdf"
        // that is "guide.pdf"; with no "/", lastIndexOf gives -1 and the whole string is kept.
        String filename = modelJobAidRole.getContent().substring(modelJobAidRole.getContent().lastIndexOf("/") + 1);
        File jobAidFile = new File(jobAid, filename);
        // A directory with that name does not count as downloaded. Each branch sets all three
        // buttons, so a recycled row never keeps the previous item's button state.
        if(jobAidFile.exists() && !jobAidFile.isDirectory()) {
            jobAidViewHolder.downloadButton.setVisibility(View.GONE);
            jobAidViewHolder.launchButton.setVisibility(View.VISIBLE);
			jobAidViewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            jobAidViewHolder.downloadButton.setVisibility(View.VISIBLE);
            jobAidViewHolder.launchButton.setVisibility(View.GONE);
			jobAidViewHolder.deleteButton.setVisibility(View.GONE);
        }

        int type;
        // Lowercasing makes the match ignore case. For example, "PPTX" becomes "pptx", which gives
        // code 13, and the second switch then picks the ppt icon. The codes serve only to group
        // extensions for the switch below.
        switch (modelJobAidRole.getFileType().toLowerCase()) {
			case "docx":
				type = 10;
				break;
            case "doc":
                type = 8;
                break;
            case "dom":
                type = 9;
                break;
            case "pdf":
                type = 0;
                break;
            case "bnp":
                type = 2;
                break;
            case "jpg":
                type = 3;
                break;
            case "png":
                type = 1;
                break;
            case "bmp":
                type = 4;
                break;
            case "wmv":
                type = 5;
                break;
            case "mp4":
                type = 6;
                break;
            case "mp3":
                type = 7;
                break;
            case "ppt":
                type = 11;
                break;
			case "pptx":
				type = 13;
				break;
			case "pptm":
				type = 12;
				break;
			case "xlsx":
				type = 14;
				break;
            default:
                type = -1;
                break;
        }

        // Several codes share an icon: 1 to 4 use the photo icon, 5 and 6 the video icon, 8 to 10
        // the document icon, and 11 to 13 the presentation icon. Code 0 uses the pdf icon, 7 the
        // audio icon and 14 the excel icon.
        switch (type) {
            case 0:
                jobAidViewHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.pdf_icon_with_bg));
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                jobAidViewHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.photo_icon_with_bg));
                break;
            case 5:
            case 6:
                jobAidViewHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.video_icon_with_bg));
                break;
            case 7:
                jobAidViewHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.audio_icon_with_bg));
                break;
            case 8:
            case 9:
            case 10:
                jobAidViewHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.doc_icon_with_bg));
                break;
            case 11:
            case 12:
            case 13:
                jobAidViewHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ppt_icon_with_bg));
                break;
			case 14:
				jobAidViewHolder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.excel_icon_with_bg));
				break;
            // For -1 the icon is cleared, so a recycled row does not keep the previous item's icon.
            default:
                jobAidViewHolder.iconImage.setImageDrawable(null);
                break;
        }
    }

    @Override
    public JobAidViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_job_aid_role, viewGroup, false);
        return new JobAidViewHolder(view);
    }

    public class JobAidViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView titleText;
        public AppCompatTextView userNameText;
        public AppCompatImageView iconImage;

        public AppCompatTextView downloadButton;
        public AppCompatTextView launchButton;
		public AppCompatTextView deleteButton;

        public JobAidViewHolder(View v) {
            super(v);
            titleText = v.findViewById(R.id.title);
            userNameText = v.findViewById(R.id.editedBy);
            AppCompatTextView modifiedDateText = v.findViewById(R.id.modifiedDate);
            iconImage = v.findViewById(R.id.itemIcon);

            downloadButton = v.findViewById(R.id.buttonDownload);
            launchButton = v.findViewById(R.id.buttonLaunch);
			deleteButton = v.findViewById(R.id.buttonDelete);

            // Each button has its own handler. The listener field is read at tap time, so
            // listeners may be set after the holders exist.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is negative when the holder is not bound to an item, and such
                    // taps are ignored rather than reading the list at -1.
                    int position = getAdapterPosition();
                    if(downloadListener != null && position >= 0) {
                        downloadListener.onDownloadClick(jobAidRoles.get(position), position);
                    }
                }
            });

			launchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					if(launchListener != null && position >= 0) {
						launchListener.onLaunchClick(jobAidRoles.get(position), position);
					}
				}
			});

			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					if(deleteListener != null && position >= 0) {
						deleteListener.onDeleteClick(jobAidRoles.get(position), position);
					}
				}
			});
        }
    }

    /**
     * Replaces any earlier download listener. Passing null turns download taps into no-ops, and
     * the launch and delete setters below behave the same way.
     */
    public void setDownloadListener(OnDownloadClickListener listener) {
        this.downloadListener = listener;
    }

    public void setLaunchListener(OnLaunchClickListener listener) {
    	this.launchListener = listener;
	}

	public void setDeleteListener(OnDeleteClickListener listener) {
		this.deleteListener = listener;
	}
}
