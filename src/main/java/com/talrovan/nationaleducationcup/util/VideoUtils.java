/*
 * Concatenates MP4 files in the order given: each input is opened, its video and audio tracks are
 * gathered into two lists, each list becomes one AppendTrack, and the built movie is written to
 * outPath.
 */
package com.talrovan.nationaleducationcup.util;

import android.content.Context;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins MP4 recordings one after another (mp4parser).
 */
public class VideoUtils {

    public static void appendVideo(Context context, String outPath, String[] inPaths) throws IOException {
        List<DataSource> sources = new ArrayList<>();
        try {
            List<Track> videoTracks = new ArrayList<>();
            List<Track> audioTracks = new ArrayList<>();
            for (String in : inPaths) {
                DataSource source = new FileDataSourceImpl(in);
                sources.add(source);
                for (Track track : MovieCreator.build(source).getTracks()) {
                    // Tracks are sorted by handler type; any other handler, such as subtitles or
                    // hints, is dropped.
                    if ("vide".equals(track.getHandler())) {
                        videoTracks.add(track);
                    } else if ("soun".equals(track.getHandler())) {
                        audioTracks.add(track);
                    }
                }
            }
            Movie result = new Movie();
            // An empty list is skipped, so when no input has sound the output has a video track
            // only.
            if (!videoTracks.isEmpty()) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
            }
            if (!audioTracks.isEmpty()) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
            }
            Container container = new DefaultMp4Builder().build(result);
            FileOutputStream out = new FileOutputStream(outPath);
            try {
                container.writeContainer(out.getChannel());
            } finally {
                out.close();
            }
        } finally {
            // Closed only here: the sources must stay open until writeContainer has copied their
            // samples, and they are closed even when parsing or writing throws.
            for (DataSource source : sources) {
                source.close();
            }
        }
    }
}
