/*
 * Picks one stream out of a list of per-definition stream items. make() runs three steps in a
 * fixed order: it collects every stream's definition, chooses the current definition, then sets
 * path from the stream that matches it. The choice starts with the first stream's definition and
 * is replaced by the first preferred definition found in the list, so setPreferredDefinitions has
 * to be called before make() to have any effect. switchDefinition later re-runs only the path
 * lookup. The listener, retry and release are no-ops.
 */
package com.zenberix.wzzbvideoplayer.playerdatasource;

import com.zenberix.pbvm.models.CustomParams;
import com.zenberix.wzzbvideoplayer.bean.DirectStreamItem;
import com.zenberix.wzzbvideoplayer.constant.VideoDefinition;
import com.zenberix.wzzbvideoplayer.listeners.OnDataSourceStateChangeListener;
import com.zenberix.wzzbvideoplayer.player.PlayerType;

import java.util.ArrayList;
import java.util.List;

public class DirectStreamsDataSource implements DataSource {
    private String path;
    private PlayerType playerType;
    private List<DirectStreamItem> streams;
    private List<VideoDefinition> definitions = new ArrayList<>();
    /**
     * Holds UNKNOWN until make(), which can set it to null when the stream list is null or empty.
     */
    private VideoDefinition currentDefinition = VideoDefinition.UNKNOWN;
    private Iterable<VideoDefinition> preferredDefinitions;

    public DirectStreamsDataSource(List<DirectStreamItem> streams) {
        this.streams = streams;
    }

    @Override
    public String getUrl() {
        return path;
    }

    @Override
    public String[][] getUrls() {
        return null;
    }

    @Override
    public boolean isDirectStreaming() {
        return true;
    }

    @Override
    public String getVideoCdn() {
        return null;
    }

    @Override
    public void fillCustomInfo(CustomParams params) {

    }

    @Override
    public List<VideoDefinition> getDefinitionList() {
        return definitions;
    }

    @Override
    public VideoDefinition getCurrentDefinition() {
        return currentDefinition;
    }

    @Override
    public void make() {
        fillDefinitions();
        makeCurrentDefinition();
        makePathByDefinition(currentDefinition);
    }

    private void fillDefinitions() {
        if (streams != null) {
            // The list is cleared only when streams is non-null, so a null stream list leaves
            // earlier definitions in place.
            definitions.clear();
            for (DirectStreamItem stream : streams) {
                definitions.add(stream.definition);
            }
        }
    }

    private void makeCurrentDefinition() {
        // Example: streams [480P, 720P] with preferred [1080P, 720P] start at 480P; 1080P is not
        // in the list, 720P is, so 720P wins.
        currentDefinition = streams != null && streams.size() > 0 ? streams.get(0).definition : null;
        if (preferredDefinitions != null) {
            if (preferredDefinitions.iterator().hasNext()) {
                for (VideoDefinition def : preferredDefinitions) {
                    // Relies on fillDefinitions having run first, because the match is checked
                    // against the collected definitions and not against the streams.
                    if (definitions.contains(def)) {
                        currentDefinition = def;
                        break;
                    }
                }
            }
        }
    }

    private void makePathByDefinition(VideoDefinition definition) {
        if (streams == null) return;
        for (DirectStreamItem stream : streams) {
            // The definitions are compared with ==, and the loop has no break, so the last
            // matching stream sets the path. If nothing matches, path keeps its previous value,
            // which is null before the first match.
            if (stream.definition == definition) {
                path = stream.path;
            }
        }
    }

    @Override
    public void setPlayerType(PlayerType type) {
        playerType = type;
    }

    @Override
    public void setDataSourceReadyListener(OnDataSourceStateChangeListener listener) {

    }

    @Override
    public void retry() {

    }

    @Override
    public void release() {

    }

    @Override
    public void setPreferredDefinitions(Iterable<VideoDefinition> definitions) {
        preferredDefinitions = definitions;
    }

    @Override
    public boolean switchDefinition(VideoDefinition definition) {
        // The definition is taken as given and true is returned either way; if no stream carries
        // it, path stays as it was.
        currentDefinition = definition;
        makePathByDefinition(definition);
        return true;
    }

    @Override
    public boolean switchCDN() {
        return false;
    }
}
