var app = tabris.create('tabris.App');
var ui = tabris.create('tabris.Ui');
var navigationView = tabris.create('tabris.NavigationView', {
  parent: ui.cid, layoutData: {left: 0, top: 0, right: 0, bottom: 0}
});
var page = tabris.create('tabris.Page', {parent: navigationView.cid, title: 'Hello'});
var composite = tabris.create('tabris.Composite', {
  parent: page.cid, layoutData: {left: 16, top: 16, right: 16, bottom: 16}
});
var input = tabris.create('tabris.TextInput', {
  parent: composite.cid, layoutData: {left: 0, top: 0, right: 0}, text: 'World'
});
var button = tabris.create('tabris.Button', {
  parent: composite.cid, layoutData: {left: 0, top: 64}, text: 'Greet'
});
button.on('select', function() {
  console.print('log', 'Hello ' + input.get('text'));
});
console.print('log', 'App version ' + app.get('version'));
