/*
 * Shows the playlist as a list of thumbnails and titles, with a progress bar standing in until
 * items arrive. When the activity is created, the fragment finds its views and registers itself
 * with the shared PlaylistLoader. The loader's callback builds a PlaylistAdapter and passes it to
 * setListAdapter, which swaps the progress bar for the list. A tap looks up the VideoModel in that
 * adapter and hands it to the hosting activity through OnPlaylistItemClickedListener.
 */
package ru.fenvebex.fixiphonelauncher.fiximult;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.fiximult.models.VideoModel;

public class PlaylistFragment extends Fragment implements AdapterView.OnItemClickListener, PlaylistLoader.PlaylistRetrievedListener {

    private AbsListView mListView;
    private ProgressBar mProgressBar;
    private PlaylistAdapter mAdapter;
    private PlaylistLoader mPlaylistLoader;

    public PlaylistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.playlist, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up in the activity, not in the inflated view, so this must run after the
        // fragment's layout is attached. That is why it lives in onActivityCreated.
        mListView = (AbsListView) getActivity().findViewById(R.id.listView);
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(this);

        mProgressBar = (ProgressBar)getActivity().findViewById(R.id.progressBar);
        // setListener may call onPlaylistRetrieved straight away if the loader already holds a
        // result, and that callback uses mListView and mProgressBar. Both views must therefore be
        // found before this point. The loader keeps the listener only weakly.
        mPlaylistLoader = PlaylistLoader.getInstance(this.getActivity());
        mPlaylistLoader.setListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mAdapter, the same adapter that onPlaylistRetrieved passed to
        // setListAdapter.
        VideoModel videoModel = mAdapter.getItem(position);

        try {
            // If the host activity does not implement the interface, the click is logged as an
            // error and dropped instead of crashing.
            OnPlaylistItemClickedListener listener = (OnPlaylistItemClickedListener) getActivity();

            listener.onPlaylistItemClicked(videoModel);
        } catch (ClassCastException e) {
            Log.e("PlaylistFragment", "The activity doesn't implement OnPlaylistItemClickedListener!", e);
        }
    }

    public void setListAdapter(ListAdapter adapter) {
        // A null or empty adapter keeps the spinner showing and the list hidden, so an empty
        // playlist looks the same as one still loading. The adapter is attached only in the
        // non-empty case.
        if (adapter != null && adapter.getCount() > 0) {
            mProgressBar.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            mListView.setAdapter(adapter);
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaylistRetrieved(String playlistId, List<VideoModel> playlistItems) {
        // Each callback builds a new adapter, which replaces any earlier one.
        mAdapter = new PlaylistAdapter(getActivity(), playlistItems);
        setListAdapter(mAdapter);
    }

    public interface OnPlaylistItemClickedListener {

        void onPlaylistItemClicked(VideoModel video);

    }

    /**
     * Binds each VideoModel to the playlist_item layout, with the thumbnail loaded by Picasso and
     * the title set as text.
     */
    private static final class PlaylistAdapter extends ArrayAdapter<VideoModel> {

        public PlaylistAdapter(Context context, List<VideoModel> objects) {
            this(context, R.layout.playlist_item, objects);
        }

        public PlaylistAdapter(Context context, int resource, List<VideoModel> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; a new row is inflated only when convertView is
            // null.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.playlist_item, parent, false);
            }

            ImageView thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            TextView title = (TextView) convertView.findViewById(R.id.text);

            VideoModel videoModel = getItem(position);

            // fit plus centerCrop scale the image to fill the ImageView. The placeholder shows
            // while loading and the no_thumbnail drawable replaces a failed load.
            Picasso.with(getContext().getApplicationContext())
                   .load(videoModel.getThumbnail())
                   .placeholder(R.drawable.loading_thumbnail)
                   .error(R.drawable.no_thumbnail)
                   .fit()
                   .centerCrop()
                   .into(thumbnail);

            title.setText(videoModel.getTitle());

            return convertView;
        }
    }

}
