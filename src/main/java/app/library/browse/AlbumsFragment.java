/*
 * Shows the album list in a two-column grid and marks the album being played with a VU meter. A
 * constructor copies the given albums into a static list that every instance shares. onCreateView
 * inflates the layout and keeps its RecyclerView. onActivityCreated then builds the AlbumAdapter
 * over the static list, using both that RecyclerView and the context saved in onAttach. Each bind
 * reads the play state of the hosting MusicLibraryActivity, so onResume rebinds all rows to pick
 * up changes, and row and menu-button clicks go to listener objects built for each row.
 */
package app.library.browse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import orho.music.model.TrackKey;
import app.media.MediaUtils;
import app.util.SongsUtill;
import com.ixdevex.orhoduomusic.App;
import com.bumptech.glide.Glide;
import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;
import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;

//Tous les albums

public class AlbumsFragment extends androidx.fragment.app.Fragment {

    /**
     * Static, so each constructor call replaces the list seen by every AlbumsFragment instance and
     * by adapters built afterwards; an adapter already built keeps the list it was given.
     */
    public static ArrayList<TrackKey> albums;

    public Context context;

    public RecyclerView recyclerView;

    public AlbumAdapter adapter;

    public MusicLibraryActivity activity;


    /**
     * Rebinds every row so the VU meters follow the activity's current track and play state; it
     * does nothing until onActivityCreated has created the adapter.
     */
    public void refreshAdapter() {
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    //Prendre la liste d'albums

    public AlbumsFragment(ArrayList<TrackKey> albums) {
        // Copies the caller's list, so later changes to that list do not reach the grid.
        AlbumsFragment.albums = new ArrayList<>(albums);
    }

    // The system re-creates the fragment with this one (rotation, process restore)
    public AlbumsFragment() {
        // Loads the albums itself through SongsUtill.getAlbums with the application instance,
        // since the system passes no list.
        this(SongsUtill.getAlbums(App.instance));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for onActivityCreated and the adapter, which need a Context for the grid layout
        // manager and for Glide.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(com.ixdevex.orhoduomusic.R.layout.fragment_album, container, false);
        RecyclerView recyclerView = v.findViewById(com.ixdevex.orhoduomusic.R.id.recyclerView);
        this.recyclerView = recyclerView;
        // The grid's own size does not depend on its content, and up to 20 off-screen rows stay
        // bound so scrolling back to them does not rebind.
        recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemViewCacheSize(20);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast fails unless the host is a MusicLibraryActivity; the adapter reads its side,
        // playingFrom, currentTrack and isPlaying on every bind.
        activity = (MusicLibraryActivity) getActivity();


        //Remplir la listview
        adapter = new AlbumsFragment.AlbumAdapter(this.albums, new AlbumClickBridge(this), context,activity) ;


        // Two albums per row; this runs after onCreateView, which set recyclerView.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshAdapter();
    }

    // albumadapter


    public static class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final ArrayList<TrackKey> albums;
        public final AlbumClickListener listener;
        public final Context context;
        public final MusicLibraryActivity activity;


        /**
         * Stores the list by reference, so notifyDataSetChanged shows whatever that list holds at
         * the time.
         */
        public AlbumAdapter(ArrayList<TrackKey> albums, AlbumClickListener listener, Context context, MusicLibraryActivity activity) {
            this.albums = albums;
            this.listener = listener;
            this.context = context;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // viewType is the layout resource id returned by getItemViewType, so it is inflated
            // directly.
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

            return new AlbumViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            final TrackKey album = albums.get(position);
            final AlbumClickListener listener = this.listener;

            ((AlbumViewHolder) holder).albumName.setText(album.title);

            ((AlbumViewHolder) holder).artistName.setText(album.artist);

            // The art is looked up from the album's trackId; while it loads, the placeholder is
            // the left drawable when the activity's side equals the left player string, otherwise
            // the right one.
            Glide.with(context).asBitmap().load(MediaUtils.getAlbumArtUri(album.trackId))
                    .placeholder(activity.side.equals("com.ixdevex.orhoplayer.left")?com.ixdevex.orhoduomusic.R.drawable.default_left:com.ixdevex.orhoduomusic.R.drawable.default_right).into(((AlbumViewHolder) holder).albumArt);

            // The meter shows only when the activity's playingFrom is 2 and this album's trackId
            // equals the current track's albumId, animating while playing and paused otherwise.
            // The else branch hides it again because a recycled holder may still show it from an
            // earlier row.
            if (activity.playingFrom == 2 && album.trackId == activity.currentTrack.albumId) {
                ((AlbumViewHolder) holder).vuLayout.setVisibility(View.VISIBLE);
                ((AlbumViewHolder) holder).vuMeter.setVisibility(View.VISIBLE);
                if (activity.isPlaying) {
                    ((AlbumViewHolder) holder).vuMeter.resume(true);
                } else {
                    ((AlbumViewHolder) holder).vuMeter.pause();
                }
            } else {
                ((AlbumViewHolder) holder).vuLayout.setVisibility(View.GONE);
                ((AlbumViewHolder) holder).vuMeter.setVisibility(View.GONE);
            }

            ((AlbumViewHolder) holder).row.setOnClickListener(new app.library.browse.AlbumClickListener(listener, album, position));

            ((AlbumViewHolder) holder).moreButton.setOnClickListener(new AlbumMenuClickListener((AlbumViewHolder) holder, album));

        }

      @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout; returning its id lets onCreateViewHolder inflate it
            // with no lookup.
            return com.ixdevex.orhoduomusic.R.layout.model_album;
        }

       //Taille de la liste

        @Override
        public int getItemCount() {
            return albums.size();
        }

        /**
         * Declares no methods; the adapter only stores the listener and hands it to each row's
         * click listener.
         */
        public interface AlbumClickListener {

        }

        public class AlbumViewHolder extends RecyclerView.ViewHolder {

            public final RelativeLayout row;
            public final ImageView albumArt, moreButton;
            public final TextView albumName, artistName;
            public final VuMeterView vuMeter;
            public final RelativeLayout vuLayout;
            /**
             * Gives each holder a reference back to the adapter that created it.
             */
            public final AlbumAdapter adapter = AlbumAdapter.this;

            public AlbumViewHolder(View v) {
                super(v);

                row = v.findViewById(com.ixdevex.orhoduomusic.R.id.relativelay);
                albumArt = v.findViewById(com.ixdevex.orhoduomusic.R.id.img_albumart);
                albumName = v.findViewById(com.ixdevex.orhoduomusic.R.id.txt_albumname);
                artistName = v.findViewById(com.ixdevex.orhoduomusic.R.id.txt_artistname);

                moreButton = v.findViewById(com.ixdevex.orhoduomusic.R.id.img_more);

                vuLayout = v.findViewById(com.ixdevex.orhoduomusic.R.id.rel_vu);
                vuMeter = v.findViewById(com.ixdevex.orhoduomusic.R.id.vu_play);
            }

        }
    }
}
