/*
 * Fills the widget toolkit's operator registry with operators keyed by their getType() value.
 * loadInternalOperators creates the built-in set directly, passing each one the activity, a shared
 * TabrisContextImpl and, for those that resolve URIs, the absolute URI builder.
 * loadExternalOperators reads class names from manifest meta-data entries whose keys start with
 * the operator prefix. It then instantiates those classes reflectively through a public
 * constructor and registers the ones that succeed. Both paths end in registerOperator, which
 * rejects an operator whose type is null.
 */
package com.eclipsesource.tabris.android.internal;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.eclipsesource.tabris.android.Operator;
import com.eclipsesource.tabris.android.OperatorRegistry;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.TabrisContext;
import com.eclipsesource.tabris.android.internal.operator.ActionOperator;
import com.eclipsesource.tabris.android.internal.operator.ActionSheetOperator;
import com.eclipsesource.tabris.android.internal.operator.ActivityIndicatorOperator;
import com.eclipsesource.tabris.android.internal.operator.AlertDialogOperator;
import com.eclipsesource.tabris.android.internal.operator.AnimationOperator;
import com.eclipsesource.tabris.android.internal.operator.AppManagerOperator;
import com.eclipsesource.tabris.android.internal.operator.AppOperator;
import com.eclipsesource.tabris.android.internal.operator.ButtonOperator;
import com.eclipsesource.tabris.android.internal.operator.CanvasOperator;
import com.eclipsesource.tabris.android.internal.operator.CheckBoxOperator;
import com.eclipsesource.tabris.android.internal.operator.ClientStoreOperator;
import com.eclipsesource.tabris.android.internal.operator.CollectionViewOperator;
import com.eclipsesource.tabris.android.internal.operator.CompositeOperator;
import com.eclipsesource.tabris.android.internal.operator.CryptoOperator;
import com.eclipsesource.tabris.android.internal.operator.DateDialogOperator;
import com.eclipsesource.tabris.android.internal.operator.DeviceOperator;
import com.eclipsesource.tabris.android.internal.operator.DrawerOperator;
import com.eclipsesource.tabris.android.internal.operator.FileSystemOperator;
import com.eclipsesource.tabris.android.internal.operator.GestureRecognizerOperator;
import com.eclipsesource.tabris.android.internal.operator.GraphicalContextOperator;
import com.eclipsesource.tabris.android.internal.operator.HttpRequestCookieStoreOperator;
import com.eclipsesource.tabris.android.internal.operator.HttpRequestOperator;
import com.eclipsesource.tabris.android.internal.operator.ImageViewOperator;
import com.eclipsesource.tabris.android.internal.operator.InactivityTimerOperator;
import com.eclipsesource.tabris.android.internal.operator.NavigationBarOperator;
import com.eclipsesource.tabris.android.internal.operator.NavigationViewOperator;
import com.eclipsesource.tabris.android.internal.operator.PageOperator;
import com.eclipsesource.tabris.android.internal.operator.Pbkdf2Operator;
import com.eclipsesource.tabris.android.internal.operator.PickerOperator;
import com.eclipsesource.tabris.android.internal.operator.PrinterOperator;
import com.eclipsesource.tabris.android.internal.operator.ProgressBarOperator;
import com.eclipsesource.tabris.android.internal.operator.RadioButtonOperator;
import com.eclipsesource.tabris.android.internal.operator.RefreshCompositeOperator;
import com.eclipsesource.tabris.android.internal.operator.ScrollViewOperator;
import com.eclipsesource.tabris.android.internal.operator.SearchActionOperator;
import com.eclipsesource.tabris.android.internal.operator.SliderOperator;
import com.eclipsesource.tabris.android.internal.operator.StatusBarOperator;
import com.eclipsesource.tabris.android.internal.operator.SwipeOperator;
import com.eclipsesource.tabris.android.internal.operator.SwitchOperator;
import com.eclipsesource.tabris.android.internal.operator.TabFolderOperator;
import com.eclipsesource.tabris.android.internal.operator.TabOperator;
import com.eclipsesource.tabris.android.internal.operator.TabrisWebViewOperator;
import com.eclipsesource.tabris.android.internal.operator.TextDecoderOperator;
import com.eclipsesource.tabris.android.internal.operator.TextEncoderOperator;
import com.eclipsesource.tabris.android.internal.operator.TextInputOperator;
import com.eclipsesource.tabris.android.internal.operator.TextSizeMeasurementOperator;
import com.eclipsesource.tabris.android.internal.operator.TextViewOperator;
import com.eclipsesource.tabris.android.internal.operator.TimeDialogOperator;
import com.eclipsesource.tabris.android.internal.operator.TimerOperator;
import com.eclipsesource.tabris.android.internal.operator.ToggleButtonOperator;
import com.eclipsesource.tabris.android.internal.operator.UiOperator;
import com.eclipsesource.tabris.android.internal.operator.VideoOperator;
import com.eclipsesource.tabris.android.internal.operator.WebSocketOperator;
import com.eclipsesource.tabris.android.internal.operator.WebViewCookieStoreOperator;
import com.eclipsesource.tabris.android.internal.toolkit.IAbsoluteUriBuilder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class OperatorLoader {

  /**
   * Any meta-data key that begins with this string counts, so several entries can be declared with
   * distinct suffixes. Each entry's value is an operator's fully qualified class name.
   */
  private static final String META_DATA_PREFIX = "com.eclipsesource.tabris.android.OPERATOR";

  private final TabrisActivity activity;
  private final OperatorRegistry operatorRegistry;
  /**
   * One context instance is shared by every operator this loader creates, internal or external.
   */
  private final TabrisContext tabrisContext;
  private IAbsoluteUriBuilder uriBuilder;

  public OperatorLoader( TabrisActivity activity, IAbsoluteUriBuilder uriBuilder ) {
    this.activity = ParamCheck.notNull( activity, TabrisActivity.class );
    this.uriBuilder = ParamCheck.notNull( uriBuilder, IAbsoluteUriBuilder.class );
    tabrisContext = new TabrisContextImpl( activity );
    // The registry is fetched once, so the activity must already have its widget toolkit when the
    // loader is constructed, or this call fails.
    operatorRegistry = activity.getWidgetToolkit().getOperatorRegistry();
  }

  /**
   * Constructor arguments differ per operator. AppOperator, HttpRequestOperator,
   * TabrisWebViewOperator and VideoOperator are the four that receive uriBuilder, and many also
   * take the shared context.
   */
  public void loadInternalOperators() {
    registerOperator( new ActionOperator( tabrisContext ) );
    registerOperator( new ActionSheetOperator( activity, tabrisContext ) );
    registerOperator( new ActivityIndicatorOperator( activity, tabrisContext ) );
    registerOperator( new AlertDialogOperator( activity, tabrisContext ) );
    registerOperator( new AnimationOperator( tabrisContext ) );
    registerOperator( new AppManagerOperator( activity ) );
    registerOperator( new AppOperator( activity, tabrisContext, uriBuilder ) );
    registerOperator( new ButtonOperator<>( activity, tabrisContext ) );
    registerOperator( new CanvasOperator( activity, tabrisContext ) );
    registerOperator( new CheckBoxOperator( activity, tabrisContext ) );
    // Operators built from the activity alone, like this one, do not receive the shared context.
    registerOperator( new ClientStoreOperator( activity ) );
    registerOperator( new CollectionViewOperator( activity, tabrisContext ) );
    // CryptoOperator and WebViewCookieStoreOperator are the two built with no arguments at all.
    registerOperator( new CryptoOperator() );
    registerOperator( new DateDialogOperator( activity ) );
    registerOperator( new DrawerOperator( activity, tabrisContext ) );
    registerOperator( new CompositeOperator( activity, tabrisContext ) );
    registerOperator( new DeviceOperator( activity, tabrisContext ) );
    registerOperator( new GestureRecognizerOperator( tabrisContext ) );
    registerOperator( new FileSystemOperator( activity ) );
    registerOperator( new GraphicalContextOperator( activity, tabrisContext ) );
    registerOperator( new HttpRequestCookieStoreOperator( activity ) );
    registerOperator( new HttpRequestOperator( activity, tabrisContext, uriBuilder ) );
    registerOperator( new ImageViewOperator( activity, tabrisContext ) );
    registerOperator( new InactivityTimerOperator( activity, tabrisContext ) );
    registerOperator( new NavigationViewOperator( activity, tabrisContext ) );
    registerOperator( new NavigationBarOperator( activity, tabrisContext ) );
    registerOperator( new PageOperator( activity, tabrisContext ) );
    registerOperator( new PickerOperator( activity, tabrisContext ) );
    registerOperator( new ProgressBarOperator( activity, tabrisContext ) );
    registerOperator( new PrinterOperator( activity ) );
    registerOperator( new RadioButtonOperator( activity, tabrisContext ) );
    registerOperator( new RefreshCompositeOperator( activity, tabrisContext ) );
    registerOperator( new ScrollViewOperator( activity, tabrisContext ) );
    registerOperator( new SliderOperator( activity, tabrisContext ) );
    registerOperator( new SearchActionOperator( activity, tabrisContext ) );
    registerOperator( new StatusBarOperator( activity, tabrisContext ) );
    registerOperator( new SwitchOperator( activity, tabrisContext ) );
    registerOperator( new SwipeOperator( activity, tabrisContext ) );
    // Pbkdf2Operator is one of the operators built from the shared context alone, without the
    // activity.
    registerOperator( new Pbkdf2Operator( tabrisContext ) );
    registerOperator( new TabFolderOperator( activity, tabrisContext ) );
    registerOperator( new TabOperator( activity, tabrisContext ) );
    registerOperator( new TabrisWebViewOperator( activity, tabrisContext, uriBuilder ) );
    registerOperator( new TextDecoderOperator( tabrisContext ) );
    registerOperator( new TextEncoderOperator( tabrisContext ) );
    registerOperator( new TextInputOperator( activity, tabrisContext ) );
    registerOperator( new TextViewOperator( activity, tabrisContext ) );
    registerOperator( new TextSizeMeasurementOperator( tabrisContext ) );
    registerOperator( new TimeDialogOperator( activity ) );
    registerOperator( new TimerOperator( activity ) );
    registerOperator( new ToggleButtonOperator( activity, tabrisContext ) );
    registerOperator( new UiOperator( activity ) );
    registerOperator( new WebViewCookieStoreOperator() );
    registerOperator( new WebSocketOperator( activity ) );
    registerOperator( new VideoOperator( activity, tabrisContext, uriBuilder ) );
  }

  /**
   * A name that fails to resolve or construct is dropped with a debug log, so one bad manifest
   * entry does not stop the others from loading.
   */
  public void loadExternalOperators() {
    List<String> operatorNames = loadOperatorNamesFromManifest();
    List<Operator> operators = instantiateOperators( operatorNames );
    for( Operator operator : operators ) {
      registerOperator( operator );
    }
  }

  private List<String> loadOperatorNamesFromManifest() {
    List<String> operatorNames = new ArrayList<String>();
    try {
      PackageManager packageManager = activity.getPackageManager();
      // GET_META_DATA is needed for info.metaData to be filled; without it the bundle stays null
      // and no external operators load.
      ApplicationInfo info = packageManager.getApplicationInfo( activity.getPackageName(), PackageManager.GET_META_DATA );
      Bundle metaData = info.metaData;
      // An app with no meta-data at all yields an empty list, and loadExternalOperators then
      // registers nothing.
      if( metaData != null ) {
        Set<String> keys = metaData.keySet();
        // Bundle key order is not defined, so external operators may be registered in any order.
        for( String key : keys ) {
          if( key.startsWith( META_DATA_PREFIX ) ) {
            // getString returns null when the value is not a String. Class.forName then throws on
            // that null, it is caught in instantiateOperator, and the entry is logged as not
            // loadable.
            operatorNames.add( metaData.getString( key ) );
          }
        }
      }
    } catch( PackageManager.NameNotFoundException e ) {
      // On failure the list stays empty and nothing external is registered; the exception is
      // logged rather than thrown.
      Log.e( "OperatorLoader", "Could not get application info for " + activity.getPackageName(), e );
    }
    return operatorNames;
  }

  @SuppressWarnings( "unchecked" )
  private List<Operator> instantiateOperators( List<String> names ) {
    List<Operator> result = new ArrayList<Operator>();
    for( String operatorName : names ) {
      Operator operator = instantiateOperator( operatorName );
      if( operator != null ) {
        result.add( operator );
      } else {
        activity.logDebug( "OperatorLoader", "Could not load operator " + operatorName );
      }
    }
    return result;
  }

  private Operator instantiateOperator( String operatorName ) {
    Operator operator = null;
    try {
      // Class.forName resolves the name with this class's loader and initializes the class, so
      // static initializers of external operators run here.
      Class clazz = Class.forName( operatorName );
      // getConstructors returns only public constructors, so an operator class must declare one of
      // the two supported signatures publicly.
      Constructor[] constructors = clazz.getConstructors();
      Constructor constructorWithActivityAsParam = getConstructor( constructors, new Class[] { TabrisActivity.class } );
      Constructor constructorWithActivityAndTabrisContextAsParam = getConstructor( constructors, new Class[]{ Activity.class, TabrisContext.class } );
      // The (Activity, TabrisContext) constructor wins over (TabrisActivity); a class offering
      // both is built with the activity and the shared context.
      if( constructorWithActivityAndTabrisContextAsParam != null ) {
        // A class that does not implement Operator fails this cast. The ClassCastException is
        // caught below and null is returned.
        operator = ( Operator )constructorWithActivityAndTabrisContextAsParam.newInstance( activity, tabrisContext );
      } else if( constructorWithActivityAsParam != null ) {
        operator = ( Operator )constructorWithActivityAsParam.newInstance( activity );
      }
    } catch( Exception e ) {
      // All reflection failures end here. The stack trace is printed only in debug mode, and the
      // caller still logs the operator name.
      if( activity.isDebugMode() ) {
        e.printStackTrace();
      }
    }
    return operator;
  }

  /**
   * Parameter types must match exactly, since Arrays.equals compares each Class by equality with
   * no subtype widening. For example, a constructor declared as (TabrisActivity, TabrisContext)
   * does not match the {Activity, TabrisContext} request. Returns the first match, or null when
   * none matches or the array is empty.
   */
  private Constructor getConstructor( Constructor[] constructors, Class[] params ) {
    Constructor result = null;
    for( int i = 0; i < constructors.length; i++ ) {
      Constructor constructor = constructors[ i ];
      boolean correctType = Arrays.equals( constructor.getParameterTypes(), params );
      if( correctType ) {
        result = constructor;
        break;
      }
    }
    return result;
  }

  /**
   * Public, so callers can add operators beyond the two load methods. The null-type check throws
   * with the offending class name before anything reaches the registry.
   */
  public void registerOperator( Operator operator ) {
    if( operator.getType() == null ) {
      throw new IllegalStateException( "The operator '" + operator.getClass().getName() + "' returns a null type via getType()" );
    }
    operatorRegistry.register( operator.getType(), operator );
  }

}
