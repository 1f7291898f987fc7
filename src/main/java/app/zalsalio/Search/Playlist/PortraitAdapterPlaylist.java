/*
 * Binds each song in a list to a row made of two custom views: a group view showing the song and a
 * glow view that receives presses. Rows are inflated once and then reused, with their two child
 * views cached on the row as tags. Each bind copies the song's favourite flag from a separate
 * favourites list and passes the glow view's focus state to the group view. Each glow view event
 * is forwarded to an adapter-level listener together with the row position.
 */
package app.zalsalio.Search.Playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.params.Song;

import java.util.ArrayList;

import vn.com.telremex.cloudkaraoke.R;

public class PortraitAdapterPlaylist extends ArrayAdapter<Song> {
   private MainActivity mainActivity;
   
   private Context context;
   private ArrayList<Song> arrayList;
   /**
    * Songs in this list are shown as favourites; membership is checked with contains, so it
    * depends on Song.equals.
    */
   private ArrayList<Song> arrayFvList;


   private final String TAB = "AdapterPlaylist";

   public PortraitAdapterPlaylist(Context context, int resource, ArrayList<Song> objects, ArrayList<Song> arrayFvList, MainActivity mainActivity) {
      super(context, resource, objects);
      this.mainActivity = mainActivity;
      this.context = context;
      // The same list is given to ArrayAdapter, so getView's size check and lookups use the
      // adapter's own data.
      this.arrayList = objects;
      this.arrayFvList = arrayFvList;
   }

   private OnPortraitAdapterImageListener listener;

   /**
    * Each method receives the 0-based position of the row that raised the event, except
    * OnCallBluetooth, which takes none.
    */
   public interface OnPortraitAdapterImageListener {
      void OnItemClick(int position);

      void OnCallBluetooth();

      void OnClick_CallPopup(int position);

      void OnFirstClick(int position);

      void OnFavoriteClick(int position);

      void OnDownYouTubeClick(int position);

      void OnDeleteSongClick(int position);

      void OnRemoveSongClick(int position);
   }

   public void setOnPortraitAdapterImageListener(OnPortraitAdapterImageListener l) {
      listener = l;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      PortraitMyGroupPlaylistSong myGroupSong;
      PortraitGlowPlaylistView glowView;

      // A new row is inflated only when there is no view to reuse; the child lookups are stored as
      // tags so reused rows skip findViewById.
      if (convertView == null) {
         final LayoutInflater layoutInflater = (LayoutInflater) context
               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         convertView = layoutInflater.inflate(R.layout.item_playlist_list_portrait, null);

         myGroupSong = (PortraitMyGroupPlaylistSong) convertView.findViewById(R.id.myGroupSong);
         glowView = (PortraitGlowPlaylistView) convertView.findViewById(R.id.GlowView);

         convertView.setTag(R.id.myGroupSong, myGroupSong);
         convertView.setTag(R.id.GlowView, glowView);

      } else {
         myGroupSong = (PortraitMyGroupPlaylistSong) convertView.getTag(R.id.myGroupSong);
         glowView = (PortraitGlowPlaylistView) convertView.getTag(R.id.GlowView);
      }

      if (myGroupSong != null) {
         // For a position past the end of the list, the row is returned without binding any song,
         // keeping whatever it showed last.
         if (position < arrayList.size()) {
            final Song song = arrayList.get(position);

            boolean favorite = arrayFvList.contains(song);
            if (favorite != song.isFavourite()) {
               // Writes to the Song object itself, so the flag also changes for any other holder
               // of the same object.
               song.setFavourite(favorite);
            }

            myGroupSong.setContentView(position, song);
            // Positions shown to the user start at 1, while callbacks keep the 0-based index.
            myGroupSong.setPosition(position + 1);

            glowView.setContentView(song);
            glowView.setPosition(position + 1);
            glowView.setFocusable(song.isIsfocus());
            // The group view copies its focus from the glow view after the glow view has taken the
            // song's focus flag.
            myGroupSong.setFocusable(glowView.getMyFocusable());

            final PortraitMyGroupPlaylistSong myGroupSongClick = myGroupSong;

            // A new listener is attached on every bind, so a reused row reports the position it
            // currently shows and not an earlier one.
            glowView.setOnGlowViewListener(new PortraitGlowPlaylistView.OnGlowViewListener() {
               @Override
               public void OnPressDown() {
               }

               @Override
               public void OnPressUp() {
               }

               @Override
               public void OnSetFocus() {
                  // Focus and hover changes are forwarded to the sibling group view, while clicks
                  // go to the adapter listener.
                  myGroupSongClick.setFocusable(true);
               }

               @Override
               public void OnClick(View v, int positionInView, int viewWidth) {
                  if (listener != null) {
                     listener.OnItemClick(position);
                  }
               }

               @Override
               public void OnCleanFocus() {
                  myGroupSongClick.clearFocus();
               }

               @Override
               public void OnCallPopup() {
                  if (listener != null) {
                     listener.OnClick_CallPopup(position);
                  }
               }

               @Override
               public void OnHover(boolean flag) {
                  myGroupSongClick.setHoverView(flag);
               }
   
               @Override
               public void OnFirstClick() {
                  if (listener != null) {
                     listener.OnFirstClick(position);
                  }
               }
   
               @Override
               public void OnFavorite() {
                  if (listener != null) {
                     listener.OnFavoriteClick(position);
                  }
               }
   
               @Override
               public void OnDownYouTube() {
                  if (listener != null) {
                     listener.OnDownYouTubeClick(position);
                  }
               }

               @Override
               public void OnDeleteSong() {
                  if (listener != null) {
                     listener.OnDeleteSongClick(position);
                  }
               }

               @Override
               public void OnRemoveSong() {
                  if (listener != null) {
                     listener.OnRemoveSongClick(position);
                  }
               }

               @Override
               public void OnCallBluetooth() {
                  if (listener != null) {
                     listener.OnCallBluetooth();
                  }
               }
            });

         } else {
            return convertView;
         }
      }
      return convertView;
   }

   public void setArrayFvList(ArrayList<Song> arrayFvList) {
      // Replaces the list without refreshing the adapter, so rows pick up the new favourites only
      // when they are next bound.
      this.arrayFvList = arrayFvList;
   }
}
