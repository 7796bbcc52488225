/*
 * Declares storage for blood sugar record entities. Records or their count can be observed as
 * flows. Reads, saves and deletes work by id or by an epoch-millisecond range, each taking a
 * Continuation and returning Object.
 */
package app.data;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

import app.bloodsugar.entity.BloodSugarRecordEntity;

public interface LocalDataSource {

    Flow observeAll();

    Object fetchAll(Continuation $completion);

    Object getBetween(long startEpochMs, long endEpochMs, Continuation $completion);

    Object getById(long id, Continuation $completion);

    Object save(BloodSugarRecordEntity entity, Continuation $completion);

    Object deleteById(long id, Continuation $completion);

    Object deleteBetween(long startEpochMs, long endEpochMs, Continuation $completion);

    Flow observeCount();

}
