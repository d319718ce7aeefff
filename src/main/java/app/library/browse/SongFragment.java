/*
 * Lists all songs in a RecyclerView, marks the one now playing and mixes native banner ads into
 * the rows. The fragment copies its tracks into a list of Track and NativeBannerAd objects that
 * the adapter reads directly. onActivityCreated builds the adapter, then inserts the ads into that
 * same list and refreshes once. Ad rows tag their view with the ad they show, and SongAdListener
 * draws the ad only while that tag still matches. onResume only rebinds the rows, while
 * onDestroyView destroys the ads and empties the shared list.
 */
package app.library.browse;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;

import app.media.Track;
import app.media.MediaUtils;
import app.util.SongsUtill;
import com.ixdevex.orhoduomusic.App;
import com.bumptech.glide.Glide;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.List;

public class SongFragment extends androidx.fragment.app.Fragment {

    /**
     * Copy of the tracks from the constructor; it never holds ads.
     */
    public ArrayList<Track> songs;
    /**
     * Shared with the adapter; ads are inserted into it after the adapter is attached.
     */
    public ArrayList<Object> items;
    public SongAdapter adapter;
    public Context context;
    public MusicLibraryActivity activity;
    public RecyclerView recyclerView;

    public SongFragment(ArrayList<Track> songs) {
        this.songs = new ArrayList<>(songs);
    }

    // The system re-creates the fragment with this one (rotation, process restore)
    public SongFragment() {
        // Loads all songs through the application instance since the fragment has no Context while
        // it is being constructed.
        this(SongsUtill.getAllSongs(App.instance));
    }



    /**
     * Rebinds the rows, so highlight, meter and placeholder state are read again from the
     * activity; does nothing before an adapter exists.
     */
    public void notifyAdapter() {
        if( adapter != null )
            adapter.notifyDataSetChanged();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shallow copy that becomes the row list; ads added later never touch songs.
        items = (ArrayList<Object>) songs.clone();

        View v = inflater.inflate(R.layout.fragment_song,container,false);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast assumes MusicLibraryActivity; the adapter reads playingFrom, currentTrack,
        // isPlaying and side from it while binding.
        activity = ((MusicLibraryActivity)getActivity());

        // No songs means no adapter and no ads, and notifyAdapter then does nothing.
        if (songs.size() > 0) {
            // Passes the items list itself, so the ad insertions below appear in the adapter.
            adapter = new SongAdapter(items, new TrackSelectListener(this), context, activity);


            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            // Short lists get one banner ad at the end, longer ones an ad every 9 items starting at index 4.
            if(items.size() < 9 && getActivity() != null) {
                // Eight or fewer songs get one ad at the end. When there is no activity this
                // branch is skipped and the else-if returns, so no ads are added and no refresh
                // happens.
                NativeBannerAd nativeBannerAd = new NativeBannerAd(getActivity(),getString(R.string.track_nativebanner));
                items.add(nativeBannerAd);
                if (adapter == null) return;
            } else if (getActivity() == null) return;
            else {
                int i = 4;
                // The bound uses the growing size: with 20 songs, ads land at 4, 13 and 22, the
                // last one appended once two insertions make the size 22, and i=31 exceeds the
                // final size of 23.
                while(i <= items.size()) {

                    NativeBannerAd nativeBannerAd = new NativeBannerAd(getActivity(),getString(R.string.track_nativebanner));
                    items.add(i, nativeBannerAd);

                    i = i + 9;
                }
                if (adapter == null) return;
            }
            // The list changed under the attached adapter, so one full refresh is needed for the
            // ad rows to appear.
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each ad is destroyed before clearing; because the adapter holds the same list, it then
        // reports zero rows.
        for (Object item : items) {
            if (item instanceof NativeBannerAd) ((NativeBannerAd) item).destroy(); // the ads go with the rows
        }
        items.clear();

    }

    @Override
    public void onResume() {
        super.onResume();

        // No reload happens here, unlike the playlist screen; rows are only rebound, so the song
        // list stays the one loaded when the fragment was made.
        this.notifyAdapter();

    }

    /**
     * Adapter over a mixed list of Track and NativeBannerAd elements, choosing the row type by
     * each element's class.
     */
    public static class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public interface SongClickListener {
            /**
             * The position is the row index in the mixed list, so it counts any ad rows above the
             * song.
             */
            void playSong(Track song, int position);
        }

        public final Context context;
        public final ArrayList<Object> items;
        public final SongClickListener clickListener;
        public final MusicLibraryActivity activity;


        public class SongViewHolder extends RecyclerView.ViewHolder {

            public final RelativeLayout songLayout;
            public final TextView titleView;
            public final TextView artistView;
            public final TextView durationView;
            public final ImageView artView;
            public final VuMeterView playingMeter;
            public final ImageView optionsButton;
            /**
             * Reference to the enclosing adapter, reachable because the holder is an inner class.
             */
            public final SongAdapter adapter = SongAdapter.this;

            public SongViewHolder(@NonNull View itemView) {
                super(itemView);

                songLayout = itemView.findViewById(R.id.relativelay_currrentsong);
                titleView = itemView.findViewById(R.id.tv_songtitle);
                artistView = itemView.findViewById(R.id.tv_songartist);
                durationView = itemView.findViewById(R.id.tv_songduration);
                artView = itemView.findViewById(R.id.img_song);
                playingMeter =  itemView.findViewById(R.id.vu_play);
                optionsButton = itemView.findViewById(R.id.imgbtn_options);
            }
        }

        /**
         * Container that SongAdListener fills once its ad has loaded.
         */
        public static class SongAdViewHolder extends RecyclerView.ViewHolder {
            public NativeAdLayout adContainer;


            public SongAdViewHolder(@NonNull View itemView) {
                super(itemView);

                adContainer = itemView.findViewById(R.id.native_banner_ad_container);
            }

        }

        /**
         * Pairs one ad with the holder that showed it at bind time; a new listener is made on
         * every bind of an ad row.
         */
        public static class SongAdListener implements com.facebook.ads.NativeAdListener {
            public Activity activity;
            public NativeBannerAd ad;
            public SongAdViewHolder holder;

            public SongAdListener(Activity activity, NativeBannerAd ad, @NonNull SongAdViewHolder holder) {

                this.activity = activity;
                this.holder = holder;
                this.ad = ad;

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Drops the result when the holder has since been rebound to a different ad, which
                // the tag from onBindViewHolder reveals; otherwise the ad would be drawn into a
                // row that now belongs to another ad.
                if (this.ad == null || this.ad != ad || holder.itemView.getTag() != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                this.ad.unregisterView();

                    // Clears any banner left in a recycled container so that two banners never
                    // stack.
                    if (holder.adContainer.getChildCount() > 0) {
                        holder.adContainer.removeAllViews(); // Remove any previous banner ads.
                    }

                    Log.d("TAG", "onAdLoaded: " + this.ad.getAdHeadline());

                    // Inflate the Ad view.
                    LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.nativebannerad, holder.adContainer, false);

                    holder.adContainer.addView(adView);

                    // Add the Ad Choices icon.
                    RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
                    // Options icon built for this ad and tied to the outer container; its slot is
                    // emptied before it is inserted at index 0.
                    AdOptionsView aoView = new AdOptionsView(activity, this.ad, holder.adContainer);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(aoView, 0);

                    // Create native UI using the ad metadata.
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
                    MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdCallToAction.setText(this.ad.getAdCallToAction());
                    // INVISIBLE keeps the button's space when the ad has no call to action.
                    nativeAdCallToAction.setVisibility(
                            this.ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdTitle.setText(this.ad.getAdvertiserName());
                    nativeAdSocialContext.setText(this.ad.getAdSocialContext());
                    sponsoredLabel.setText(this.ad.getSponsoredTranslation());

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Only the title and the button are clickable; the icon view shows the ad's
                    // icon.
                    this.ad.registerViewForInteraction(
                            adView,
                            nativeAdIconView,
                            clickableViews);

                    // Now that all set, make ad container visible
                    holder.adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "onLoggingImpression: ");

            }
        }

        /**
         * Keeps the caller's list itself; the fragment's later ad insertions depend on that.
         */
        public SongAdapter(ArrayList<Object> items, SongClickListener clickListener, Context context, MusicLibraryActivity activity) {
            this.items = items;
            this.clickListener = clickListener;
            this.context = context;
            this.activity = activity;

        }

        @Override
        public int getItemViewType(int position) {
            // Unknown element types fall back to 0 and are treated as song rows.
            if( items.get(position) instanceof Track) {
                return 0;
            } else if (items.get(position) instanceof NativeBannerAd) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any non-zero type gets the ad container layout.
            if(viewType == 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_track_option, parent, false);
                return new SongViewHolder(v);
            } else {
                View adView = LayoutInflater.from(context).inflate(R.layout.nativebannerad_container, parent, false);
                return new SongAdViewHolder(adView);

            }


        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if(getItemViewType(position) == 0) {
                // Guards the cast, because type 0 also covers elements that are not tracks.
                if(items.get(position) instanceof Track) {
                    Track song = (Track) items.get(position);
                    SongViewHolder songViewHolder = (SongViewHolder) holder;
                    SongClickListener listener = clickListener;

                    songViewHolder.titleView.setText(song.title);
                    songViewHolder.artistView.setText(song.artist);
                    songViewHolder.durationView.setText(MediaUtils.formatDuration(song.trackNumber));
                    // The placeholder depends on whether the activity's side equals the left-side
                    // value; any other value gives the right-side default.
                    Glide.with(context).asBitmap().load(MediaUtils.getAlbumArtUri(song.duration)).placeholder(
                            (activity.side.equals("com.ixdevex.orhoplayer.left")?
                                    R.drawable.default_left : R.drawable.default_right)).into(songViewHolder.artView);

                    // Playback source 0 means all songs are playing; mark the current song.
                    if(activity.playingFrom == 0
                            && song.equals(activity.currentTrack)) {
                        // Highlighted background plus meter for the current song; the meter
                        // animates only while playback runs and is paused otherwise.
                        songViewHolder.songLayout.setBackgroundColor(context.getResources().getColor(R.color.currentSongBackgroung));
                        songViewHolder.playingMeter.setVisibility(View.VISIBLE);
                        if (activity.isPlaying) songViewHolder.playingMeter.resume(true);
                        else songViewHolder.playingMeter.pause();
                    } else {
                        // Both background and meter are reset because holders are recycled and may
                        // still carry another row's highlight.
                        songViewHolder.songLayout.setBackgroundColor(context.getResources().getColor(R.color.songBackground));
                        songViewHolder.playingMeter.setVisibility(View.GONE);
                    }
                    // The row tap and the options tap each capture the song and its bind-time
                    // position.
                    songViewHolder.itemView.setOnClickListener( new TrackClickListener(listener, song,position));
                    songViewHolder.optionsButton.setOnClickListener(new TrackMenuClickListener(songViewHolder,song,position));
                }
            }

            // A separate class check, so only real ads reach this code.
            if(items.get(position) instanceof NativeBannerAd) {
                NativeBannerAd nativeBannerAd = (NativeBannerAd) items.get(position);
                holder.itemView.setTag(nativeBannerAd); // the ad this row shows now

                    // Unloaded ads start loading and draw later through the listener; already
                    // loaded ones, as after scrolling back, are drawn immediately through the same
                    // code.
                    if (!nativeBannerAd.isAdLoaded()) {
                        try {
                            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig()
                                    .withAdListener(new SongAdListener(activity, (NativeBannerAd) items.get(position), (SongAdViewHolder) holder)).build());
                        } catch (Exception e) {
                            // Load errors are only logged, and the container stays empty.
                            Log.d("TAG1", "onBindViewHolder: " + e.getMessage());
                        }
                    } else {
                        new SongAdListener(activity, nativeBannerAd, (SongAdViewHolder) holder).onAdLoaded(nativeBannerAd);
                    }
            }
        }
    }
}
