/*
 * Builds and starts the services of an Android client keyed by an app key. The constructor creates
 * the session store, device info and connector first, since most later services take them. It
 * reads one install id and shares it among the placement, experience and engine parts. A database
 * is opened through a Future wrapped in a holder. start() then starts seven components in a fixed
 * order, and getEngine hands out the assembled engine.
 */
package qubit;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import connection.Connector;

import settings.ConnectorSettings;

import com.qubit.android.sdk.internal.callbacktracker.CallbackRequestTrackerImpl;
import com.qubit.android.sdk.internal.callbacktracker.repository.CallbackRequestRepositoryImpl;
import com.qubit.android.sdk.internal.experience.connector.d_2;
import com.qubit.android.sdk.internal.experience.interactor.ExperienceInteractorImpl;
import com.qubit.android.sdk.internal.experience.repository.ExperienceRepositoryImpl;
import com.qubit.android.sdk.internal.experience.service.ExperienceServiceImpl;
import com.qubit.android.sdk.internal.placement.connector.PlacementConnectorImpl;
import com.qubit.android.sdk.internal.placement.interactor.PlacementAttributesInteractorImpl;
import com.qubit.android.sdk.internal.placement.interactor.PlacementInteractorImpl;
import com.qubit.android.sdk.internal.placement.interactor.PlacementQueryAttributesBuilder;
import com.qubit.android.sdk.internal.placement.repository.PlacementAttributesRepositoryImpl;
import com.qubit.android.sdk.internal.placement.repository.PlacementRepositoryImpl;

import device.DeviceInfo;

import engine.Engine;

import event.attributes.PlacementInteractor;

import config.ClientConfig;

import database.DatabaseHolder;

import java.util.concurrent.Future;

import experience.ExperienceInteractor;

import installid.InstallIdProvider;

import placement.PlacementService;

import placementparams.PlacementParams;

import placementdata.PlacementDataSource;

import session.SessionStore;

import pipeline.Pipeline;

import storage.CompositeStore;
import storage.FileStore;
import storage.KeyValueStore;

import localstore.LocalStore;

import dbopener.DatabaseOpener;

public class Sdk {

  private final SessionStore sessionStore;
  private final Connector connector;
  private final String appKey;
  private final PlacementService placementService;
  private final ExperienceServiceImpl experienceService;
  private final String installId;
  private final Pipeline pipeline;
  private final ExperienceInteractor experienceInteractor;
  private final CallbackRequestTrackerImpl callbackTracker;
  private final PlacementInteractor placementInteractor;
  private final Engine engine;

  /**
   * Only constructs and wires objects; none of the start methods are called until start().
   */
  public Sdk(Context context, String appKey) {
    sessionStore = new SessionStore(context);
    final DeviceInfo deviceInfo = new DeviceInfo(context);
    final ConnectorSettings connectorSettings = new ConnectorSettings(appKey);
    connector = new Connector(sessionStore, deviceInfo, connectorSettings);
    this.appKey = appKey;
    // Read once here; the same string goes to placement params, the experience connector, both
    // interactors and the engine.
    installId = new InstallIdProvider(context).getInstallId();

    final PlacementDataSource placementDataStore = new PlacementDataSource(context);
    final PlacementParams params = new PlacementParams(appKey, installId);
    placementService = new PlacementService(connector, sessionStore, placementDataStore, params);

    final ExperienceRepositoryImpl experienceRepository = new ExperienceRepositoryImpl(context);

    // The same connector instance is shared by the experience service and the experience
    // interactor built below.
    final d_2 experienceConnector = new d_2(appKey, installId);
    experienceService =
        new ExperienceServiceImpl(connector, sessionStore, experienceRepository, experienceConnector);
    final LocalStore localStore = new LocalStore(context);
    final FileStore fileStore = new FileStore(context);
    final KeyValueStore keyValueStore = new KeyValueStore(context);
    final CompositeStore compositeStore = new CompositeStore(fileStore, keyValueStore);
    pipeline = new Pipeline(placementService, localStore, compositeStore);
    // The holder receives the pending Future rather than an opened database, so later users obtain
    // the connection through it.
    final Future<SQLiteDatabase> opener = new DatabaseOpener(context, DatabaseHolder.databaseName()).open();
    final DatabaseHolder databaseHolder = new DatabaseHolder(opener);
    final ClientConfig clientConfig = new ClientConfig(appKey);
    experienceInteractor = new ExperienceInteractorImpl(experienceConnector, experienceService, installId);

    CallbackRequestRepositoryImpl callbackRequestRepository = new CallbackRequestRepositoryImpl(context);
    callbackTracker = new CallbackRequestTrackerImpl(sessionStore, callbackRequestRepository);
    // This interactor is shared, going to both the placement interactor and the engine.
    final PlacementAttributesInteractorImpl placementAttributesInteractor =
        new PlacementAttributesInteractorImpl(new PlacementAttributesRepositoryImpl(context));
    placementInteractor = new PlacementInteractorImpl(
      new PlacementConnectorImpl(deviceInfo), callbackTracker, deviceInfo, new PlacementRepositoryImpl(context),
                                new PlacementQueryAttributesBuilder(), placementAttributesInteractor, installId
    );
    // The engine gets the connector, session store, pipeline, placement service, database holder
    // and experience interactor built above.
    engine = new Engine(appKey, installId, connector,
        sessionStore, pipeline, placementService, databaseHolder,
        clientConfig, experienceInteractor, placementAttributesInteractor
    );
  }

  /**
   * The session store and connector start before the services that use them, and the engine starts
   * after the pipeline and placement service it was given.
   */
  public void start() {
    sessionStore.start();
    connector.start();
    placementService.start();
    experienceService.start();
    pipeline.start();
    engine.start();
    callbackTracker.start();
  }

  /**
   * Returns the same instance on every call, whether or not start() has run.
   */
  public Engine getEngine() {
    return engine;
  }
}
