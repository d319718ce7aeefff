/*
 * Lists music folders in a vertical list with native banner ads mixed in, and marks the folder
 * holding the current track with a VU meter. The folders are copied into a static list.
 * onCreateView rebuilds the static items list from them, and onActivityCreated builds a
 * FolderAdapter over that same items list and then inserts ad objects into it. The adapter tells
 * folder and ad entries apart by type, shows the folder rows, and loads each ad when its row
 * binds, with AdLoadListener filling the row once the ad is ready. onDestroyView destroys the ads
 * and empties items, so every new view starts again from the folders.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import orho.music.model.PlaylistInfo;
import app.util.SongsUtill;
import com.ixdevex.orhoduomusic.App;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.ixdevex.orhoduomusic.musicLibrary.ui.MusicLibraryActivity;
import io.gresse.hugo.vumeterlibrary.VuMeterView;

import java.util.ArrayList;

//Tous les folders

public class FoldersFragment extends androidx.fragment.app.Fragment {

    /**
     * Static and replaced by each constructor call, so it always holds the list from the most
     * recently built instance.
     */
    public static ArrayList<PlaylistInfo> folders;
    public Context context;
    public RecyclerView recyclerView;
    public FolderAdapter adapter;
    public MusicLibraryActivity activity;

    public FoldersFragment(ArrayList<PlaylistInfo> folders) {
        // Assigns the static field through this and copies the caller's list.
        this.folders = new ArrayList<>(folders);
    }

    // The system re-creates the fragment with this one (rotation, process restore)
    public FoldersFragment() {
        // Loads the folders itself through SongsUtill.getFolders with the application instance.
        this(SongsUtill.getFolders(App.instance));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Mixed list of PlaylistInfo and NativeBannerAd entries that the adapter holds by reference,
     * so inserting ads here changes what the list shows once it is notified.
     */
    public static ArrayList<Object> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Starts from folders only; ads from an earlier view were destroyed and cleared in
        // onDestroyView.
        items = new ArrayList(folders);

        View v = inflater.inflate(com.ixdevex.orhoduomusic.R.layout.fragment_folder, container, false);
        RecyclerView recyclerView = v.findViewById(com.ixdevex.orhoduomusic.R.id.recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemViewCacheSize(20);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (MusicLibraryActivity) getActivity();

        // With no folders, no layout manager or adapter is set and no ad is created, so the list
        // stays empty and onResume has nothing to notify.
        if (folders.size() > 0) {

            //Remplir la listview
            adapter = new FoldersFragment.FolderAdapter(this.items, new FolderClickBridge(this), context, activity, null);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            recyclerView.setAdapter(adapter);

            // With fewer than 9 entries a single ad is appended at the end; for example, 5 folders
            // give ads only at position 5.
            if (items.size() < 9 && getActivity() != null) {
                NativeBannerAd ad = new NativeBannerAd(getActivity(), getString(com.ixdevex.orhoduomusic.R.string.folder_nativebanner));
                items.add(ad);
                if (adapter != null) adapter.notifyDataSetChanged();
            } else if (getActivity() != null) {
                // The bound is read again after each insert, so ads land at 4, 13, 22 and so on
                // with 8 folders between them. With 20 folders: insert at 4 (size 21), at 13 (size
                // 22), at 22, which is the end (size 23), then 31 exceeds 23 and the loop stops.
                for (int i = 4; i <= items.size(); i += 9) {

                    NativeBannerAd ad = new NativeBannerAd(getActivity(), getString(com.ixdevex.orhoduomusic.R.string.folder_nativebanner));
                    items.add(i, ad); // add the adview to the collection according to the recurrence value
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter holds this same list, so the ads are destroyed before the list is emptied.
        for (Object item : items) {
            if (item instanceof NativeBannerAd) ((NativeBannerAd) item).destroy(); // the ads go with the rows
        }
        items.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows so the meter follows the activity's play state.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    // folderadapter


    public static class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final ArrayList<Object> items;
        public final FolderClickListener listener;
        public final Context context;
        public final MusicLibraryActivity activity;

        /**
         * Keeps items by reference. The bridge argument is not stored.
         */
        public FolderAdapter(ArrayList items, FolderClickListener listener, Context context, MusicLibraryActivity activity, FolderClickBridge bridge) {
            this.items = items;
            this.listener = listener;
            this.context = context;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // View type 1 gets the ad container and 0 gets a folder row, matching getItemViewType.
            if (viewType != 0) {
                View inflatedView = LayoutInflater.from(context).inflate(com.ixdevex.orhoduomusic.R.layout.nativebannerad_container, parent, false);
                return new AdViewHolder(inflatedView);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(com.ixdevex.orhoduomusic.R.layout.model_folder, parent, false);
                return new FolderViewHolder(v);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            // Both checks together keep the cast to PlaylistInfo away from other entries, which
            // getItemViewType also reports as 0.
            if (getItemViewType(position) == 0 && items.get(position) instanceof PlaylistInfo) {
                final PlaylistInfo folder = (PlaylistInfo) items.get(position);

                final FolderClickListener listener = this.listener;

                ((FolderViewHolder) holder).folderName.setText(folder.name);

                ((FolderViewHolder) holder).trackCount.setText((folder.songs.size()) + " tracks");


                ((FolderViewHolder) holder).itemView.setOnClickListener(new app.library.browse.FolderClickListener(listener, folder, position));

                // Visible only when playingFrom is 4 and the folder's song list contains the
                // activity's current track; it animates while playing and pauses otherwise, and
                // the else branch hides a meter left on a recycled holder.
                if (activity.playingFrom == 4 && folder.songs.contains(activity.currentTrack)) {
                    ((FolderViewHolder) holder).vuMeter.setVisibility(View.VISIBLE);
                    if (activity.isPlaying) {
                        ((FolderViewHolder) holder).vuMeter.resume(true);
                    } else {
                        ((FolderViewHolder) holder).vuMeter.pause();
                    }
                } else {
                    ((FolderViewHolder) holder).vuMeter.setVisibility(View.GONE);
                }
            }

            if (items.get(position) instanceof NativeBannerAd) {
                NativeBannerAd ad = (NativeBannerAd) items.get(position);
                // Marks which ad this row shows now. A load callback for an ad that the row no
                // longer shows finds a different tag and does nothing.
                holder.itemView.setTag(ad); // the ad this row shows now
                if (!ad.isAdLoaded()) {
                    try {
                        // Starts the load with a listener bound to this holder. Any exception is
                        // logged and the row stays as it was.
                        ad.loadAd(ad.buildLoadAdConfig().withAdListener(new FolderAdapter.AdLoadListener((Activity) activity, (NativeBannerAd) items.get(position), (FolderAdapter.AdViewHolder) holder)).build());
                    } catch (Exception e) {
                        Log.d("TAG1", "onBindViewHolder: " + e.getMessage());
                    }
                } else {
                    // An ad that is already loaded is rendered at once by calling the listener's
                    // onAdLoaded directly, as happens when a row binds again.
                    new FolderAdapter.AdLoadListener((Activity) activity, ad, (FolderAdapter.AdViewHolder) holder).onAdLoaded(ad);
                }
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Folders are 0, ads are 1, and anything else falls back to 0.
            if (items.get(position) instanceof PlaylistInfo) return 0;
            else if (items.get(position) instanceof NativeBannerAd) return 1;
            else return 0;
        }

        public interface FolderClickListener {

        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {

            public final TextView folderName, trackCount;
            public final VuMeterView vuMeter;


            public FolderViewHolder(View v) {
                super(v);

                folderName = v.findViewById(com.ixdevex.orhoduomusic.R.id.tv_foldername);
                trackCount = v.findViewById(com.ixdevex.orhoduomusic.R.id.tv_numberoftracks);
                vuMeter = v.findViewById(com.ixdevex.orhoduomusic.R.id.vu_play);
            }

        }

        /**
         * Holds the container that AdLoadListener fills with the ad's views.
         */
        public static class AdViewHolder extends RecyclerView.ViewHolder {

            public NativeAdLayout adContainer;

            public AdViewHolder(View v) {
                super(v);
                adContainer = (NativeAdLayout) v.findViewById(com.ixdevex.orhoduomusic.R.id.native_banner_ad_container);
            }

        }

        /**
         * Renders one ad into one holder once the ad is ready; it is built both as the load
         * callback and for direct calls on ads that are already loaded.
         */
        public static class AdLoadListener implements NativeAdListener {

            public Activity activity;
            public NativeBannerAd ad;
            public AdViewHolder holder;

            public AdLoadListener(Activity activity, NativeBannerAd ad, AdViewHolder holder) {
                this.activity = activity;
                this.holder = holder;
                this.ad = ad;
            }

            /**
             * Does nothing, so the container keeps whatever visibility and views it had.
             */
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Goes on only when the ad is the one this listener was made for and the holder's
                // tag still points to it, so a recycled row is not filled with another row's ad.
                if (this.ad == null || this.ad != ad || holder.itemView.getTag() != ad) {
                    return;
                }
                // Unregister last ad
                this.ad.unregisterView();
                // Clear the ad container before adding the new ad view.
                if (holder.adContainer.getChildCount() > 0) {
                    holder.adContainer.removeAllViews();
                }

                Log.d("TAG", "onAdLoaded: " + this.ad.getAdHeadline());

                LayoutInflater inflater = LayoutInflater.from(this.activity);
                // Inflate the Ad view.
                LinearLayout adView = (LinearLayout) inflater.inflate(com.ixdevex.orhoduomusic.R.layout.nativebannerad, holder.adContainer, false);
                holder.adContainer.addView(adView);

                // Add the AdOptionsView
                RelativeLayout adChoicesContainer = adView.findViewById(com.ixdevex.orhoduomusic.R.id.ad_choices_container);
                // The options view is placed first in its own container, which is emptied so
                // repeated renders do not stack copies.
                AdOptionsView adOptionsView = new AdOptionsView(this.activity, this.ad, holder.adContainer);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = adView.findViewById(com.ixdevex.orhoduomusic.R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(com.ixdevex.orhoduomusic.R.id.native_ad_social_context);
                TextView sponsoredLabel = (TextView) adView.findViewById(com.ixdevex.orhoduomusic.R.id.native_ad_sponsored_label);
                MediaView nativeAdIcon = (MediaView) adView.findViewById(com.ixdevex.orhoduomusic.R.id.native_icon_view);
                Button nativeAdCallToAction = (Button) adView.findViewById(com.ixdevex.orhoduomusic.R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdCallToAction.setText(this.ad.getAdCallToAction());
                // INVISIBLE rather than GONE, so the button keeps its space when the ad has no
                // call to action.
                nativeAdCallToAction.setVisibility(this.ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                // The title view shows the advertiser name, not the headline that is logged above.
                nativeAdTitle.setText(this.ad.getAdvertiserName());
                nativeAdSocialContext.setText(this.ad.getAdSocialContext());
                sponsoredLabel.setText(this.ad.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button take clicks, and the icon view is
                // passed to the ad as its media view.
                this.ad.registerViewForInteraction(
                        adView,
                        nativeAdIcon,
                        clickableViews);

                // Shows the container after it is filled.
                this.holder.adContainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Only logs when the impression is recorded.
                Log.d("TAG", "onLoggingImpression: ");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        }
    }
}
