/*
 * Maps a type name to its operator. Registering a type again replaces the earlier operator, and
 * get returns null for an unknown type.
 */
package com.eclipsesource.tabris.android;

import java.util.HashMap;
import java.util.Map;

public class OperatorRegistry {

  private final Map<String, Operator> operators = new HashMap<>();

  public void register( String type, Operator operator ) {
    operators.put( type, operator );
  }

  public Operator get( String type ) {
    return operators.get( type );
  }

}
