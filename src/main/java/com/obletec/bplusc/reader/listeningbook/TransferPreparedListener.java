/*
 * Starts a player rebuilt over the growing download once it is prepared. It marks the owner
 * PLAYING and zeroes currentPosition, because the new player now carries the position. It then
 * closes any file stream the owner still holds.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

import com.obletec.bplusc.util.Logger;

import java.io.IOException;

final class TransferPreparedListener implements OnPreparedListener {
        final StreamingMediaPlayer owner;
    TransferPreparedListener(StreamingMediaPlayer owner) {
            this.owner = owner;
        }

    @Override
    public final void onPrepared(MediaPlayer mp) {
    Logger.debug("StreamingMediaPlayer", "StreamingMediaPlayer. preparedListenerForTransfer...");

            if(null != owner.mediaPlayer){
                owner.playerState = PlayerState.PLAYING;
                owner.mediaPlayer.start();
                owner.currentPosition = 0;
            }else{
                Logger.debug("StreamingMediaPlayer", "StreamingMediaPlayer. mMediaPlayer is null, should not come here!!!");
            }
            // createPlayer already closes and clears its stream in finally, so this normally finds
            // null.
            if(owner.fileStream != null){
                try {
                    owner.fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                owner.fileStream = null;
            }
        }
    }
