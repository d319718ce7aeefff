/*
 * Shows the artist list in a two-column grid and marks the artist being played with a VU meter. A
 * constructor copies the given entries into a static list shared by every instance. onCreateView
 * inflates the layout and keeps its RecyclerView, and onActivityCreated then builds the
 * ArtistAdapter, using both that RecyclerView and the context saved in onAttach. Each entry is an
 * AlbumKey whose albumName field holds the shown name and whose duration field is used for the art
 * lookup. Binds read the hosting MusicLibraryActivity's play state, so onResume rebinds all rows.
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

import orho.music.model.AlbumKey;
import app.media.MediaUtils;
import app.util.SongsUtill;
import com.ixdevex.orhoduomusic.App;
import com.bumptech.glide.Glide;
import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;
import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;

//Tous les artistes

public class ArtistsFragment extends androidx.fragment.app.Fragment {

    /**
     * Static, so each constructor call replaces the list for every ArtistsFragment instance;
     * adapters built earlier keep the list they were handed.
     */
    public static ArrayList<AlbumKey> artists;

    public Context context;

     public RecyclerView recyclerView;

    public ArtistAdapter adapter;

    public MusicLibraryActivity activity;

    /**
     * Rebinds every row so the meters follow the activity's play state; before onActivityCreated
     * there is no adapter and nothing happens.
     */
    public void refreshAdapter() {
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }



    //Prendre la liste d'artistes

    public ArtistsFragment(ArrayList<AlbumKey> artists) {
        // A copy, so later edits to the caller's list do not show up here.
        ArtistsFragment.artists = new ArrayList<>(artists);
    }

    // The system re-creates the fragment with this one (rotation, process restore)
    public ArtistsFragment() {
        // Fetches the artists itself through SongsUtill.getArtists with the application instance,
        // as no list is passed in this case.
        this(SongsUtill.getArtists(App.instance));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Stored for onActivityCreated and the adapter, which need it for the grid layout manager
        // and Glide.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(com.ixdevex.orhoduomusic.R.layout.fragment_artist, container, false);
        RecyclerView recyclerView = v.findViewById(com.ixdevex.orhoduomusic.R.id.recyclerView);
        this.recyclerView = recyclerView;
        // The view's size does not follow its content, and up to 20 off-screen rows stay bound for
        // quick scrolling back.
        recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemViewCacheSize(20);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be a MusicLibraryActivity or the cast throws; its side, playingFrom, currentTrack
        // and isPlaying drive each bind.
        activity = (MusicLibraryActivity) getActivity();

        adapter = new ArtistsFragment.ArtistAdapter(this.artists, new ArtistClickBridge(this), context,activity) ;

        // Two artists per row; recyclerView was set in onCreateView, which runs before this.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshAdapter();
    }

    // artistadapter


    public static class ArtistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final ArrayList<AlbumKey> artists;
        public final ArtistClickListener listener;
        public final Context context;
        public final MusicLibraryActivity activity;

        /**
         * Keeps the list by reference, so a rebind shows its current contents.
         */
        public ArtistAdapter(ArrayList<AlbumKey> artists, ArtistClickListener listener, Context context, MusicLibraryActivity activity) {
            this.artists = artists;
            this.listener = listener;
            this.context = context;
            this.activity = activity;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // viewType is the layout id from getItemViewType and is inflated as is.
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

            return new ArtistsFragment.ArtistAdapter.ArtistViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            final AlbumKey artist = artists.get(position);
            final ArtistClickListener listener = this.listener;

            String title = artist.albumName;

            // Only the part before the first hyphen is shown: "Jay-Z" becomes "Jay", "Artist -
            // Live" becomes "Artist " with its trailing space, and a name starting with a hyphen
            // becomes empty. A name without a hyphen is shown whole.
            if (title.contains("-")) {

                title = title.substring(0,title.indexOf("-"));

            }

            ((ArtistsFragment.ArtistAdapter.ArtistViewHolder) holder).artistName.setText(title);

            // The art id is the entry's duration field. The placeholders are the 90h variants,
            // picked by the activity's side in the same way as in the album grid.
            Glide.with(context).asBitmap().load(MediaUtils.getAlbumArtUri(artist.duration))
                    .placeholder(activity.side.equals("com.ixdevex.orhoplayer.left")?com.ixdevex.orhoduomusic.R.drawable.default_left_90h:com.ixdevex.orhoduomusic.R.drawable.default_right_90h).into(((ArtistsFragment.ArtistAdapter.ArtistViewHolder) holder).artistArt);

            // Compares the full albumName, not the shortened title, with the current track's
            // artist, and only when playingFrom is 1. Hiding in the else branch clears a meter
            // left on a recycled holder.
            if (activity.playingFrom == 1 && artist.albumName.equals(activity.currentTrack.artist)) {
                ((ArtistsFragment.ArtistAdapter.ArtistViewHolder) holder).vuLayout.setVisibility(View.VISIBLE);
                ((ArtistsFragment.ArtistAdapter.ArtistViewHolder) holder).vuMeter.setVisibility(View.VISIBLE);
                if (activity.isPlaying) {
                    ((ArtistsFragment.ArtistAdapter.ArtistViewHolder) holder).vuMeter.resume(true);
                } else {
                    ((ArtistsFragment.ArtistAdapter.ArtistViewHolder) holder).vuMeter.pause();
                }
            } else {
                ((ArtistsFragment.ArtistAdapter.ArtistViewHolder) holder).vuLayout.setVisibility(View.GONE);
                ((ArtistsFragment.ArtistAdapter.ArtistViewHolder) holder).vuMeter.setVisibility(View.GONE);
            }

            ((ArtistsFragment.ArtistAdapter.ArtistViewHolder) holder).row.setOnClickListener(new app.library.browse.ArtistClickListener(listener, artist, position));

            ((ArtistsFragment.ArtistAdapter.ArtistViewHolder) holder).moreButton.setOnClickListener(new ArtistMenuClickListener((ArtistsFragment.ArtistAdapter.ArtistViewHolder) holder, artist));

        }

        @Override
        public int getItemViewType(int position) {
            // One layout for all rows; its id doubles as the view type.
            return com.ixdevex.orhoduomusic.R.layout.model_artist;
        }

        //Taille de la liste

        @Override
        public int getItemCount() {
            return artists.size();
        }

        /**
         * Has no methods; it is only stored and passed to each row's ArtistClickListener.
         */
        public interface ArtistClickListener {

        }

        public class ArtistViewHolder extends RecyclerView.ViewHolder {

            public final RelativeLayout row;
            public final ImageView moreButton,artistArt;
            public final TextView artistName;
            public final VuMeterView vuMeter;



            public final RelativeLayout vuLayout;
            /**
             * Lets a holder reach the adapter that created it.
             */
            public final ArtistAdapter adapter = ArtistAdapter.this;

            public ArtistViewHolder(View v) {
                super(v);

                row = v.findViewById(com.ixdevex.orhoduomusic.R.id.relativelay);
                artistName = v.findViewById(com.ixdevex.orhoduomusic.R.id.txt_artistname);

                moreButton = v.findViewById(com.ixdevex.orhoduomusic.R.id.img_more);

                this.artistArt = v.findViewById(com.ixdevex.orhoduomusic.R.id.img_artistart);

                vuLayout = v.findViewById(com.ixdevex.orhoduomusic.R.id.rel_vu);
                vuMeter = v.findViewById(com.ixdevex.orhoduomusic.R.id.vu_play);
            }

        }
    }
}
