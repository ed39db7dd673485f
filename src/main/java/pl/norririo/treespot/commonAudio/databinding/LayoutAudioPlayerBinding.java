/*
 * View binding for layout_audio_player, holding its seek bar, error and time texts and the rewind,
 * play/pause and forward buttons. inflate adds the layout to the parent and binds from that
 * parent, which becomes the root. bind looks up each required child by id and stops at the first
 * missing one, throwing NullPointerException with that id's resource name. Otherwise the private
 * constructor stores all six views, so every public field is set once a binding exists.
 */
package pl.norririo.treespot.commonAudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import pl.norririo.treespot.commonAudio.R;

public final class LayoutAudioPlayerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SeekBar audioProgress;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageButton forwardButton;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final ImageButton rewindButton;

  private LayoutAudioPlayerBinding(@NonNull View rootView, @NonNull SeekBar audioProgress,
      @NonNull TextView errorText, @NonNull ImageButton forwardButton,
      @NonNull ImageButton playPauseButton, @NonNull TextView playTime,
      @NonNull ImageButton rewindButton) {
    this.rootView = rootView;
    this.audioProgress = audioProgress;
    this.errorText = errorText;
    this.forwardButton = forwardButton;
    this.playPauseButton = playPauseButton;
    this.playTime = playTime;
    this.rewindButton = rewindButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The inflated view is not used; bind searches under parent, so the layout's views are found
    // as parent's descendants and getRoot returns parent itself.
    inflater.inflate(R.layout.layout_audio_player, parent, attachToParent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAudioPlayerBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was not found.
    int id;
    // Any break leaves this labelled block and skips the return, landing on the throw below.
    missingId: {
      id = R.id.audio_progress;
      SeekBar audioProgress = ViewBindings.findChildViewById(rootView, id);
      if (audioProgress == null) {
        break missingId;
      }
      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      id = R.id.forward_button;
      ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }
      id = R.id.play_pause_button;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }
      id = R.id.play_time;
      TextView playTime = ViewBindings.findChildViewById(rootView, id);
      if (playTime == null) {
        break missingId;
      }
      id = R.id.rewind_button;
      ImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }
      return new LayoutAudioPlayerBinding(rootView, audioProgress, errorText, forwardButton,
          playPauseButton, playTime, rewindButton);
    }
    // getResourceName gives the full name, such as package:id/play_time, which makes the exception
    // name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
