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
import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;
import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;

//Tous les albums

public class AlbumsFragment extends c.l.c.m {

    public static ArrayList<TrackKey> albums;

    public Context context;

    public RecyclerView recyclerView;

    public AlbumAdapter adapter;

    public MusicLibraryActivity activity;


    public void refreshAdapter() {
        RecyclerView.e_2 adapter = this.adapter;
        if (adapter != null) {
            adapter.a_4.b();
        }
    }
    //Prendre la liste d'albums

    public AlbumsFragment(ArrayList<TrackKey> albums) {
        AlbumsFragment.albums = new ArrayList<>(albums);
    }

    @Override
    public void L(Context context) {
        super.L(context);

        this.context = context;
    }

    @Override
    public View R(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(com.ixdevex.orhoduomusic.R.layout.fragment_album, container, false);
        RecyclerView recyclerView = v.findViewById(com.ixdevex.orhoduomusic.R.id.recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemViewCacheSize(20);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);

        return v;
    }

    @Override
    public void I(Bundle savedInstanceState) {
        super.I(savedInstanceState);

        activity = (MusicLibraryActivity) i();


        //Remplir la listview
        adapter = new AlbumsFragment.AlbumAdapter(this.albums, new AlbumClickBridge(this), context,activity) ;


        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void d0() {
        super.d0();
        this.refreshAdapter();
    }

    // albumadapter


    public static class AlbumAdapter extends RecyclerView.e_2<RecyclerView.a0> {

        public final ArrayList<TrackKey> albums;
        public final AlbumClickListener listener;
        public final Context context;
        public final MusicLibraryActivity activity;


        public AlbumAdapter(ArrayList<TrackKey> albums, AlbumClickListener listener, Context context, MusicLibraryActivity activity) {
            this.albums = albums;
            this.listener = listener;
            this.context = context;
            this.activity = activity;
        }

        @Override
        public RecyclerView.a0 e(final ViewGroup parent, final int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

            return new AlbumViewHolder(v);
        }

        @Override
        public void d(final RecyclerView.a0 holder, final int position) {

            final TrackKey album = albums.get(position);
            final AlbumClickListener listener = this.listener;

            ((AlbumViewHolder) holder).albumName.setText(album.title);

            ((AlbumViewHolder) holder).artistName.setText(album.artist);

            d.d.a.c.a.L(context).j().K(MediaUtils.getAlbumArtUri(album.trackId))
                    .n(activity.playerSide.equals("com.ixdevex.orhoplayer.left")?com.ixdevex.orhoduomusic.R.drawable.default_left:com.ixdevex.orhoduomusic.R.drawable.default_right).C(((AlbumViewHolder) holder).albumArt);

            if (activity.playingFrom == 2 && album.trackId == activity.nowPlaying.albumId) {
                ((AlbumViewHolder) holder).vuLayout.setVisibility(View.VISIBLE);
                ((AlbumViewHolder) holder).vuMeter.setVisibility(View.VISIBLE);
                if (activity.isPlaying) {
                    ((AlbumViewHolder) holder).vuMeter.c(true);
                } else {
                    ((AlbumViewHolder) holder).vuMeter.q = 0;
                }
            } else {
                ((AlbumViewHolder) holder).vuLayout.setVisibility(View.GONE);
                ((AlbumViewHolder) holder).vuMeter.setVisibility(View.GONE);
            }

            ((AlbumViewHolder) holder).row.setOnClickListener(new AlbumRowClickListener(listener, album, position));

            ((AlbumViewHolder) holder).moreButton.setOnClickListener(new AlbumMenuClickListener((AlbumViewHolder) holder, album));

        }

      @Override
        public int c(int position) {
            return com.ixdevex.orhoduomusic.R.layout.model_album;
        }

       //Taille de la liste

        @Override
        public int a() {
            return albums.size();
        }

        public interface AlbumClickListener {

        }

        public class AlbumViewHolder extends RecyclerView.a0 {

            public final RelativeLayout row;
            public final ImageView albumArt, moreButton;
            public final TextView albumName, artistName;
            public final VuMeterView vuMeter;
            public final RelativeLayout vuLayout;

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
