/*
 * Callback contract for a points load: progress on or off, the list of coordinates that arrived,
 * and an error message.
 */
package com.obbemex.inosnavigation.ui.fragment.home.map;

import com.obbemex.inosnavigation.data.model.points.PointsModel;

import java.util.List;

public interface PointsListener {
    void isProgress(Boolean b);
    void valuesDataAdded(List<PointsModel.Coordinate> list);
    void  onError(String error);
}
