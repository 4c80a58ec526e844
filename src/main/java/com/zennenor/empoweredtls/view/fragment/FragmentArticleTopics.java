/*
 * Fetches the topics of one article and lists them. A tapped topic becomes a Bundle for
 * FragmentlArticleDescription, which replaces the current fragment in the interestingArticleFrag
 * container. The host must be InterestingArticleActivity, since onCreateView casts getActivity()
 * to set the toolbar title. The list is fetched each time the view is created, so returning from a
 * description reloads it.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.TopicAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennenor.empoweredtls.R;
import com.zennenor.empoweredtls.model.ModelInterestingArticleTopics;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitProvider;
import com.zennenor.empoweredtls.utils.DebugLog;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.InterestingArticleActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the topics of the article given as the int argument "articleId". A tapped topic opens its
 * description in place of this fragment.
 */
public class FragmentArticleTopics extends Fragment {

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.noArticleTopics)
    AppCompatTextView mNoArticleTopics;

    @BindView(R.id.recycleArticleTopics)
    RecyclerView mRecycleArticleTopics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article_topics, container, false);
        ButterKnife.bind(this, rootView);
        ((InterestingArticleActivity) getActivity()).setToolbarTitle(getString(R.string.articleTopicsTitle));

        // Without arguments the id falls back to 0, and that id is still requested.
        int articleId = getArguments() != null ? getArguments().getInt("articleId") : 0;
        loadTopics(articleId);
        return rootView;
    }

    private void loadTopics(int articleId) {
        mProgressBar.setVisibility(View.VISIBLE);
        String authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();
        APIInterface apiService = RetrofitProvider.getCustomGsonRetrofit().create(APIInterface.class);
        apiService.getArticleTopics(authHeader, articleId).enqueue(new Callback<List<ModelInterestingArticleTopics>>() {
            @Override
            public void onResponse(Call<List<ModelInterestingArticleTopics>> call, Response<List<ModelInterestingArticleTopics>> response) {
                mProgressBar.setVisibility(View.GONE);
                // The spinner is hidden before this check, but the list is only touched while the
                // fragment is attached, since getActivity() can return null once it has been
                // removed.
                if (!isAdded()) {
                    return;
                }
                List<ModelInterestingArticleTopics> topics = response.body();
                // A null body also covers non-2xx replies. In both cases the no-topics text is
                // shown and no adapter is set.
                if (topics == null || topics.isEmpty()) {
                    mNoArticleTopics.setVisibility(View.VISIBLE);
                    return;
                }
                // The layout manager is attached only here, when there is something to show.
                mRecycleArticleTopics.setLayoutManager(new LinearLayoutManager(getActivity()));
                TopicAdapter topicAdapter = new TopicAdapter(topics, getActivity());
                topicAdapter.setOnTopicClickListener(new TopicAdapter.OnTopicClickListener() {
                    @Override
                    public void onTopicClick(ModelInterestingArticleTopics topic, int position) {
                        // The position argument is not used; the topic object alone is passed on.
                        openDescription(topic);
                    }
                });
                mRecycleArticleTopics.setAdapter(topicAdapter);
            }

            @Override
            public void onFailure(Call<List<ModelInterestingArticleTopics>> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                // A failed request only logs, leaving the list and the no-topics text both hidden.
                DebugLog.logError("FragmentArticleTopics", "Exception--> " + t.toString());
            }
        });
    }

    private void openDescription(ModelInterestingArticleTopics topic) {
        Bundle bundle = new Bundle();
        bundle.putString("articleTopicName", topic.getArticle());
        // FragmentlArticleDescription calls contains() on the description, so it is never null.
        bundle.putString("articleDesc", topic.getDescription() != null ? topic.getDescription() : "");
        Fragment fragment = new FragmentlArticleDescription();
        fragment.setArguments(bundle);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // The animations are set before replace() because they apply only to operations added
        // after them in the transaction.
        ft.setCustomAnimations(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit);
        ft.replace(R.id.interestingArticleFrag, fragment);
        // The back stack entry lets Back pop the description and bring this list back.
        ft.addToBackStack("ARTICLE_TOPICS");
        ft.commit();
    }
}
