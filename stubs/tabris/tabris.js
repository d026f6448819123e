// Stand-in for the `tabris` JavaScript module (the maker's npm package is not used here): it keeps
// the native bridge, creates native objects through it and runs the listeners of their events.
(function(global) {

  var bridge = null;
  var objects = {};
  var nextId = 1;

  function NativeObject(type, properties) {
    this.cid = '$' + nextId++;
    this._listeners = {};
    objects[this.cid] = this;
    bridge.create(this.cid, type, properties || {});
  }

  NativeObject.prototype = {
    set: function(properties) {
      bridge.set(this.cid, properties);
      return this;
    },
    get: function(property) {
      return bridge.get(this.cid, property);
    },
    call: function(method, properties) {
      return bridge.call(this.cid, method, properties || {});
    },
    on: function(event, listener) {
      this._listeners[event] = listener;
      bridge.listen(this.cid, event, true);
      return this;
    },
    off: function(event) {
      delete this._listeners[event];
      bridge.listen(this.cid, event, false);
      return this;
    },
    dispose: function() {
      bridge.destroy(this.cid);
      delete objects[this.cid];
    }
  };

  global.tabris = {
    _start: function(nativeBridge) {
      bridge = nativeBridge;
    },
    // Runs the listener of the object's event and returns its result.
    _notify: function(cid, event, params) {
      var object = objects[cid];
      var listener = object && object._listeners[event];
      return listener ? listener.call(object, params) : undefined;
    },
    create: function(type, properties) {
      return new NativeObject(type, properties);
    }
  };

})(this);
