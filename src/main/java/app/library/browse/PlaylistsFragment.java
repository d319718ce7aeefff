/*
 * Shows the user's playlists in a RecyclerView and mixes native banner ads into the rows. The
 * fragment copies its playlists into a list of PlaylistRef and NativeBannerAd objects that the
 * adapter reads directly. The adapter is built in onActivityCreated only when there are playlists,
 * and onResume then rebuilds that list from PlaylistUtils and inserts the ads. Each ad row tags
 * its view with the ad it shows, and PlaylistAdListener fills the container only while the loaded
 * ad still matches that tag. onDestroyView destroys every ad and empties the list, which the
 * adapter shares.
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
import com.ixdevex.orhoduomusic.App;
import com.ixdevex.orhoduomusic.R;
import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;

import app.common.utils.media.PlaylistUtils;
import orho.music.model.PlaylistRef;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;
import java.util.List;

public class PlaylistsFragment extends androidx.fragment.app.Fragment {

    /**
     * A copy made in the constructor, so the caller's list can change without affecting it; it
     * holds playlists only, never ads.
     */
    public final ArrayList<PlaylistRef> playlists;
    /**
     * Static, so one list is shared by every instance of the fragment. It is the same object the
     * adapter holds, so clearing or filling it here changes what the adapter shows.
     */
    public static ArrayList<Object> items;
    /**
     * Null until onActivityCreated finds at least one playlist; reloadPlaylists and notifyAdapter
     * do nothing while it is null.
     */
    public PlaylistAdapter adapter;
    /**
     * Set in onAttach and used for the adapter, the layout manager and the playlist reload.
     */
    public Context context;
    public MusicLibraryActivity activity;
    public RecyclerView recyclerView;

    public PlaylistsFragment(ArrayList<PlaylistRef> playlists) {
        this.playlists = new ArrayList<PlaylistRef>(playlists);
    }

    // The system re-creates the fragment with this one (rotation, process restore)
    public PlaylistsFragment() {
        // Loads the playlists through the application instance because a fragment has no attached
        // Context while it is being constructed.
        this(PlaylistUtils.getPlaylists(App.instance));
    }


    public void reloadPlaylists() {
        // Fetches fresh playlists and hands them to the adapter, which rebuilds its rows and ads;
        // with no adapter the fetch is skipped entirely.
        if (adapter != null) adapter.reloadPlaylists(PlaylistUtils.getPlaylists(context));
    }

    /**
     * Rebinds the rows without changing the list, so bind-time state such as the playing meter is
     * read again from the activity.
     */
    public void notifyAdapter() {
        if( adapter != null ) {
            adapter.notifyDataSetChanged(); }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for later calls that need a Context, such as the reload that onResume triggers.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shallow copy of playlists used as the starting row list; ads are later inserted into
        // this copy, so playlists itself never holds an ad. The cast is unchecked because clone
        // returns Object.
        items = (ArrayList<Object>) playlists.clone();

        View v = inflater.inflate(R.layout.fragment_playlist,container,false);
        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound before they go to the shared recycled pool.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast assumes the host is MusicLibraryActivity; the adapter reads playingFrom and
        // isPlaying from this field while binding.
        activity = ((MusicLibraryActivity)getActivity());

        // With no playlists no adapter is created, so the RecyclerView stays empty and later
        // reloads are skipped until the view is created again.
        if (playlists.size() > 0) {
            // The adapter receives the items list itself, not a copy, so reloadPlaylists and
            // onDestroyView edit what it displays. No ads exist yet; the first ones arrive when
            // onResume runs reloadPlaylists.
            adapter = new PlaylistAdapter(items, new PlaylistClickBridge(this), context, activity, this);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each ad is destroyed before the list is cleared so the ad SDK releases it; because the
        // adapter holds the same list, it is left with zero rows.
        for (Object item : items) {
            if (item instanceof NativeBannerAd) ((NativeBannerAd) item).destroy(); // the ads go with the rows
        }
        items.clear();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs after onActivityCreated on first display and again each time the fragment resumes,
        // so changed playlists appear and fresh ads replace the old ones.
        reloadPlaylists();
    }

    /**
     * Adapter over a mixed list in which each element is either a PlaylistRef row or a
     * NativeBannerAd row; the row type is chosen per element by its class.
     */
    public static class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Declares no methods; the bind step only passes the object on to the row click handler.
         */
        public interface PlaylistClickListener {
        }

        public final Context context;
        public final ArrayList<Object> items;
        public final PlaylistClickListener clickListener;
        public final MusicLibraryActivity activity;
        public final PlaylistsFragment fragment;


        /**
         * Rebuilds the shared list in place: destroys the old ads, copies in the new playlists,
         * inserts ads, then redraws. With 20 playlists, i=4 inserts at 4 (size 21), i=13 inserts
         * at 13 (size 22), i=22 equals the size so the ad is appended (size 23), and i=31 ends the
         * loop, giving ads at 4, 13 and 22 with eight playlists between each.
         */
        void reloadPlaylists(ArrayList<PlaylistRef> list) {
            for (Object item : items) {
                if (item instanceof NativeBannerAd) ((NativeBannerAd) item).destroy(); // the ads go with the rows
            }
            items.clear();
            items.addAll(list);

            // Short lists get one banner ad at the end, longer ones an ad every 9 items starting at index 4.
            if (activity != null) {
                // Eight or fewer playlists, zero included, get exactly one ad at the end; with
                // zero playlists that ad is the only row.
                if (items.size() < 9) {

                    NativeBannerAd nativeBannerAd = new NativeBannerAd(activity,activity.getString(R.string.playlist_nativebanner));
                    items.add(nativeBannerAd);

                } else {
                    int i = 4;
                    // The bound uses the growing size, so each insertion moves it on by one; with
                    // exactly 9 playlists the ad goes in at 4, the size becomes 10, and i=13 ends
                    // the loop.
                    while (i <= items.size()) {

                        NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, activity.getString(R.string.playlist_nativebanner));
                        items.add(i, nativeBannerAd);

                        i = i + 9;
                    }
                }
            }

            // The whole list changed, so a full refresh is used rather than ranged notifications.
            notifyDataSetChanged();
        }


        public class PlaylistViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout playlistLayout;
            public final TextView nameView;
            public final ImageView optionsButton;
            public final VuMeterView playingMeter;
            /**
             * Reference to the enclosing adapter, reachable because the holder is an inner class.
             */
            public final PlaylistAdapter adapter = PlaylistAdapter.this;

            public PlaylistViewHolder(@NonNull View itemView) {
                super(itemView);
                playlistLayout = itemView.findViewById(R.id.linlay_playlist);

                nameView = itemView.findViewById(R.id.tv_playlistname);
                optionsButton = itemView.findViewById(R.id.imgbtn_options);

                playingMeter = itemView.findViewById(R.id.vu_play);
            }
        }

        /**
         * Holds the container that PlaylistAdListener fills with the banner once its ad has
         * loaded.
         */
        public static class PlaylistAdViewHolder extends RecyclerView.ViewHolder {
            public NativeAdLayout adContainer;


            public PlaylistAdViewHolder(@NonNull View itemView) {
                super(itemView);

                adContainer = itemView.findViewById(R.id.native_banner_ad_container);
            }

        }

        /**
         * Renders one ad into one holder; a new listener is made on each bind, pairing the ad with
         * the holder that showed it at that moment.
         */
        public static class PlaylistAdListener implements NativeAdListener {
            public Activity activity;
            public NativeBannerAd ad;
            public PlaylistAdViewHolder holder;

            public PlaylistAdListener(Activity activity, NativeBannerAd ad, @NonNull PlaylistAdViewHolder holder) {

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

                // By the time loading finishes the holder may have been rebound to another ad; the
                // tag set in onBindViewHolder names the ad the row shows now, so a stale result is
                // dropped instead of being drawn into the wrong row.
                if (this.ad == null || this.ad != ad || holder.itemView.getTag() != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                this.ad.unregisterView();

                    // A recycled holder may still contain the banner of an earlier ad, which would
                    // otherwise stack with the new one.
                    if (holder.adContainer.getChildCount() > 0) {
                        holder.adContainer.removeAllViews(); // Remove any previous banner ads.
                    }

                    Log.d("TAG", "onAdLoaded: " + this.ad.getAdHeadline());

                    // Inflate the Ad view.
                    LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.nativebannerad, holder.adContainer, false);

                    // Inflated with attachToRoot false and added explicitly, so adView refers to
                    // the banner layout itself.
                    holder.adContainer.addView(adView);

                    // Add the Ad Choices icon.
                    RelativeLayout adChoicesContainer = (RelativeLayout) adView.findViewById(R.id.ad_choices_container);
                    // The options icon is built for this ad and tied to the outer container;
                    // clearing its slot first keeps a single icon.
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
                    // INVISIBLE rather than GONE keeps the button's space, so banners with and
                    // without a call to action share one layout.
                    nativeAdCallToAction.setVisibility(
                            this.ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdTitle.setText(this.ad.getAdvertiserName());
                    nativeAdSocialContext.setText(this.ad.getAdSocialContext());
                    sponsoredLabel.setText(this.ad.getSponsoredTranslation());

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Only the title and the call-to-action button respond to taps; the icon view
                    // receives the ad's icon.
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
         * Stores references, not copies; items must be the list the fragment edits.
         */
        public PlaylistAdapter(ArrayList<Object> items, PlaylistClickListener clickListener, Context context, MusicLibraryActivity activity, PlaylistsFragment fragment) {
            this.items = items;
            this.clickListener = clickListener;
            this.context = context;
            this.activity= activity;
            this.fragment = fragment;
        }

        @Override
        public int getItemViewType(int position) {
            // Any element that is neither type falls through to 0 and is treated as a playlist
            // row.
            if( items.get(position) instanceof PlaylistRef) {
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
            // Type 1, or any other non-zero type, gets the ad container layout.
            if(viewType == 0) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_playlist, parent, false);
                return new PlaylistViewHolder(v);
            } else {
                View adView = LayoutInflater.from(context).inflate(R.layout.nativebannerad_container, parent, false);
                return new PlaylistAdViewHolder(adView);

            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if(getItemViewType(position) == 0) {
                // This second class check guards the cast, since type 0 also covers unknown
                // element kinds.
                if(items.get(position) instanceof PlaylistRef) {
                    PlaylistRef playlist = (PlaylistRef) items.get(position);
                    PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) holder;
                    PlaylistClickListener listener = clickListener;

                    playlistViewHolder.nameView.setText(playlist.label);
                    // The position fixed at bind time is passed, with the playlist, to the row
                    // click handler.
                    playlistViewHolder.playlistLayout.setOnClickListener(new app.library.browse.PlaylistClickListener(listener, playlist, position));
                    // Playback source 3 means a playlist is playing; mark the current one.
                    if(fragment.activity.playingFrom == 3 &&
                            playlist.label.equals(
                                    App.instance.getSharedPreferences("com.ixdevex.orhoplayer.NEWSTORAGE", Context.MODE_PRIVATE).getString("com.ixdevex.orhoplayer.currentplaylist", null))) {

                        // The meter animates while playback runs and is paused otherwise, so each
                        // bind shows the current state.
                        playlistViewHolder.playingMeter.setVisibility(View.VISIBLE);
                        if (fragment.activity.isPlaying) {
                            playlistViewHolder.playingMeter.resume(true);
                        } else
                            playlistViewHolder.playingMeter.pause();
                    } else {
                        // Hidden explicitly because a recycled holder may still show the meter of
                        // a previously playing row. If no current playlist is stored, getString
                        // returns null and equals is false, so the meter stays hidden.
                        playlistViewHolder.playingMeter.setVisibility(View.GONE);
                    }
                    playlistViewHolder.optionsButton.setOnClickListener(new PlaylistPopupListener(playlistViewHolder, playlist));
                    // The first row never shows its options button; since ads sit at index 4 or
                    // later or at the end, index 0 is a playlist whenever any exist.
                    playlistViewHolder.optionsButton.setVisibility(position == 0? View.INVISIBLE : View.VISIBLE);
                }
            }


            // Checked by class, separately from the view type, so only real ad elements reach the
            // ad code below.
            if(items.get(position) instanceof NativeBannerAd) {
                NativeBannerAd nativeBannerAd = (NativeBannerAd) items.get(position);
                holder.itemView.setTag(nativeBannerAd); // the ad this row shows now

                // An ad not yet loaded starts loading and draws itself later from the listener; an
                // already loaded ad, as when the row scrolls back into view, is drawn at once
                // through the same listener code.
                if (!nativeBannerAd.isAdLoaded()) {
                    try {
                        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig()
                                .withAdListener(new PlaylistAdListener(activity, (NativeBannerAd) items.get(position), (PlaylistAdViewHolder) holder)).build());
                    } catch (Exception e) {
                        // A failed load request is only logged, and the row stays an empty
                        // container.
                        Log.d("TAG1", "onBindViewHolder: " + e.getMessage());
                    }
                } else {
                    new PlaylistAdListener(activity, nativeBannerAd, (PlaylistAdViewHolder) holder).onAdLoaded(nativeBannerAd);
                }
            }
        }
    }
}
