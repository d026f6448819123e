/*
 * Checks the view tree built by scripts. The cases cover composite layout parameters, child order
 * and enablement, a missing parent, scroll events, the drawer, the navigation view's page stack
 * and toolbar, and toolbar actions. Each test boots a script and compares Android view state or
 * console lines.
 */
package com.eclipsesource.tabris.android.internal.toolkit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eclipsesource.tabris.android.AppTestCase;
import com.eclipsesource.tabris.android.R;

import org.junit.Test;

public class WidgetsTest extends AppTestCase {

  @Test
  public void composesTheUiOfComposites() {
    // Ui is $1, outer $2, first $3, second $4, inner $5; setting children reorders outer to second
    // then first, and enabled false reaches inner.
    start( UI + "var outer = create('Composite', {parent: ui.cid, layoutData: {left: 10, top: 20, right: 30, height: 50}});\n"
           + "var first = create('Composite', {parent: outer.cid, layoutData: {right: 5, bottom: 6, width: 7}});\n"
           + "var second = create('Composite', {parent: outer.cid});\n"
           + "var inner = create('Composite', {parent: second.cid});\n"
           + "outer.set({children: [second.cid, first.cid], enabled: false});" );
    Composite outer = object( "$2", Composite.class );

    assertSame( activity.getRootLayout(), outer.getParent() );
    FrameLayout.LayoutParams layoutParams = ( FrameLayout.LayoutParams )outer.getLayoutParams();
    // Margins are 10 20 30 0. Width -1 is MATCH_PARENT because left and right are both set, and
    // height is 50. Gravity is LEFT|TOP.
    assertEquals( "10 20 30 0 -1 50 " + ( Gravity.LEFT | Gravity.TOP ), layout( layoutParams ) );
    // Margins are 0 0 5 6 and width is 7. Height -2 is WRAP_CONTENT. Gravity is RIGHT|BOTTOM
    // because only right and bottom are set.
    assertEquals( "0 0 5 6 7 -2 " + ( Gravity.RIGHT | Gravity.BOTTOM ), layout( ( FrameLayout.LayoutParams )object( "$3", View.class ).getLayoutParams() ) );
    assertEquals( "$4,$3", eval( "outer.get('children').join()" ) );
    assertFalse( object( "$5", View.class ).isEnabled() );
    eval( "outer.set({enabled: true});" );
    assertTrue( object( "$5", View.class ).isEnabled() );
    // Width 280 is what remains between left 10 and right 30; the replace adds spaces to match the
    // expected text.
    assertEquals( "[10, 20, 280, 50]", eval( "JSON.stringify(outer.get('bounds'))" ).toString().replace( ",", ", " ) );
    eval( "first.dispose();" );
    // Disposing a child removes it from its parent's children list.
    assertEquals( "$4", eval( "outer.get('children').join()" ) );
  }

  /**
   * Joins margins, size and gravity into one line so a single assertion compares them all.
   */
  private static String layout( FrameLayout.LayoutParams params ) {
    return params.leftMargin + " " + params.topMargin + " " + params.rightMargin + " " + params.bottomMargin + " "
           + params.width + " " + params.height + " " + params.gravity;
  }

  @Test
  public void rejectsAParentThatDoesNotExist() {
    start( UI + "try { create('Composite', {parent: 'nope'}); } catch (e) { log(e.message); }" );

    // An unknown parent id makes create throw an error naming that id.
    assertTrue( console().contains( "View parent with id 'nope' not found" ) );
  }

  @Test
  public void scrollsItsCompositeAndReportsUserScrolls() {
    start( UI + "var scrollView = create('ScrollView', {parent: ui.cid});\n"
           + "var child = create('Composite', {parent: scrollView.cid, layoutData: {height: 2000}});\n"
           + "scrollView.on('scrollY', function(event) { log('scrollY', event.offset); });" );
    TabrisVerticalScrollView scrollView = object( "$2", TabrisVerticalScrollView.class );
    // The child sits in the scroll view's inner container, not directly in the scroll view.
    assertSame( scrollView.getChildAt( 0 ), object( "$3", View.class ).getParent() );

    shadowOf( Looper.getMainLooper() ).idle();
    // A user scroll to y 150 produces an event. scrollToY 100 moves the view, but the console
    // still holds only the 150 event.
    scrollView.onScrollChanged( 0, 150, 0, 0 );
    eval( "scrollView.call('scrollToY', {offset: 100});" );

    assertEquals( 100, scrollView.getScrollY() );
    assertEquals( "scrollY [150]\n", console() );
  }

  @Test
  public void opensTheDrawerOnlyWhenEnabled() {
    start( UI + "var drawer = create('Drawer');" );
    TabrisDrawerLayout drawerLayout = activity.findViewById( R.id.tabris_drawer_layout );
    assertSame( drawerLayout, object( "$2", View.class ).getParent() );

    // While the drawer is disabled, open leaves it closed.
    eval( "drawer.set({enabled: false}); drawer.call('open');" );
    assertFalse( drawerLayout.isDrawerOpen( Gravity.START ) );
    eval( "drawer.set({enabled: true}); drawer.call('open');" );
    assertTrue( drawerLayout.isDrawerOpen( Gravity.START ) );
    eval( "drawer.call('close');" );
    assertFalse( drawerLayout.isDrawerOpen( Gravity.START ) );
  }

  @Test
  public void stacksPagesUnderTheToolbar() {
    // Ui $1, drawer $2, navigation view $3, first page $4; later, second is $5 and other is $6.
    start( UI + "var drawer = create('Drawer');\n"
           + "var navigationView = create('NavigationView', {parent: ui.cid, pageAnimation: 'none', drawerActionVisible: true});\n"
           + "var first = create('Page', {parent: navigationView.cid, title: 'First'});\n"
           + "navigationView.on('backNavigation', function() { log('back'); });" );
    TabrisToolbar toolbar = object( "$3", NavigationView.class ).getToolbar();
    assertEquals( "First", toolbar.getTitle() );
    // With one page and drawerActionVisible, the navigation button opens the drawer.
    navigationButton( toolbar ).performClick();
    assertTrue( ( ( TabrisDrawerLayout )activity.findViewById( R.id.tabris_drawer_layout ) ).isDrawerOpen( Gravity.START ) );

    eval( "var second = create('Page', {parent: navigationView.cid, title: 'Second'});\n"
          + "first.set({title: 'Hidden'});" );
    assertEquals( "Second", toolbar.getTitle() );
    // Pushing a second page hides the first (GONE) and shows the new title. The button then fires
    // backNavigation instead of opening the drawer.
    assertEquals( View.GONE, object( "$4", View.class ).getVisibility() );
    navigationButton( toolbar ).performClick();
    assertEquals( "back []\n", console() );

    eval( "var other = create('NavigationView', {parent: ui.cid});\n"
          + "second.set({parent: other.cid});" );
    // Moving second to another navigation view puts the first page's title back on this toolbar.
    // Disposing first leaves no title.
    assertEquals( "Hidden", toolbar.getTitle() );
    assertEquals( "Second", object( "$6", NavigationView.class ).getToolbar().getTitle() );
    eval( "first.dispose();" );
    assertNull( toolbar.getTitle() );
  }

  /**
   * Returns the toolbar's first ImageButton child, the navigation button, or null if none exists.
   */
  private static View navigationButton( TabrisToolbar toolbar ) {
    for( int i = 0; i < toolbar.getChildCount(); i++ ) {
      if( toolbar.getChildAt( i ) instanceof ImageButton ) {
        return toolbar.getChildAt( i );
      }
    }
    return null;
  }

  @Test
  public void setsAndGetsTheToolbarProperties() {
    start( UI + "var navigationView = create('NavigationView', {parent: ui.cid});\n"
           + "function get() {\n"
           + "  return ['toolbarColor', 'titleTextColor', 'actionColor', 'actionTextColor', 'topToolbarHeight', "
           + "'bottomToolbarHeight'].map(function(name) { return JSON.stringify(navigationView.get(name)); }).join(' ');\n"
           + "}" );
    // Defaults: no toolbar or action color, title text [33,33,33,255], action text
    // [63,81,181,255], top toolbar 56 and bottom 0.
    assertEquals( "null [33,33,33,255] null [63,81,181,255] 56 0", eval( "get()" ) );

    eval( "navigationView.set({toolbarColor: [1, 2, 3, 255], titleTextColor: [4, 5, 6, 255], actionColor: [7, 8, 9, 255],"
          + " actionTextColor: [10, 11, 12, 255], toolbarVisible: false});" );

    // Each color reads back as set, and toolbarVisible false makes both toolbar heights read 0.
    assertEquals( "[1,2,3,255] [4,5,6,255] [7,8,9,255] [10,11,12,255] 0 0", eval( "get()" ) );
  }

  @Test
  public void showsActionsOnTheToolbarMenu() {
    start( UI + "var navigationView = create('NavigationView', {parent: ui.cid, actionColor: [0, 0, 255, 255]});\n"
           + "var action = create('Action', {parent: navigationView.cid, title: 'Go', placementPriority: 'high'});\n"
           + "action.on('select', function() { log('select'); });" );
    TabrisToolbar toolbar = object( "$2", NavigationView.class ).getToolbar();
    // The action's view is the first child of the toolbar's first child group.
    TextView itemView = ( TextView )( ( ViewGroup )toolbar.getChildAt( 0 ) ).getChildAt( 0 );
    assertEquals( "Go", itemView.getText().toString() );
    // actionColor [0, 0, 255, 255] gives the opaque blue 0xff0000ff.
    assertEquals( 0xff0000ff, itemView.getCurrentTextColor() );

    eval( "navigationView.set({actionTextColor: [255, 0, 0, 255]});\n"
          + "action.set({enabled: false, placementPriority: 'unknown'});" );
    // Disabling the action keeps the red actionTextColor with alpha 0x66. The unknown
    // placementPriority is set without an error.
    assertEquals( 0x66ff0000, itemView.getCurrentTextColor() );
    eval( "action.set({enabled: true});" );
    itemView.performClick();
    assertEquals( "select []\n", console() );

    eval( "action.set({visible: false});" );
    // visible false hides the menu item but keeps it in the menu.
    assertFalse( toolbar.getMenu().getItem( 0 ).isVisible() );
    eval( "action.set({parent: null});" );
    // Removing the parent removes the menu item. Disposing after re-adding also leaves the menu
    // empty.
    assertEquals( 0, toolbar.getMenu().size() );
    eval( "action.set({parent: navigationView.cid}); action.dispose();" );
    assertEquals( 0, toolbar.getMenu().size() );
  }

}
