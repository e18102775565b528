/*
 * Pairs a SerialBox with the Tag it came from so it can sit in a ListItem list, where getValue and
 * setValue expose the serial and toString gives its display text.
 */
package com.peldatec.client.modules.consignment.dialogs;

import com.dortevia.fbo.Tag;
import com.dortevia.fbo.tracking.SerialBox;
import com.jdc.components.ListItem;

import java.io.Serializable;

public class SerialNumberTracker implements Serializable, ListItem {
  private SerialBox serialNum;
  private Tag tag;
  private int id;

  public SerialNumberTracker(SerialBox serial, Tag sourceTag) {
    this.serialNum = serial;
    // The long from getSerialID is narrowed by intValue, which keeps only its low 32 bits. Neither
    // setSerialNumber nor setValue refreshes this id.
    this.id = Long.valueOf(serial.getSerialID()).intValue();
    this.tag = sourceTag;
  }

  public void setSerialNumber(SerialBox serial) {
    this.serialNum = serial;
  }

  public SerialBox getSerialNumber() {
    return this.serialNum;
  }

  public void setTag(Tag sourceTag) {
    this.tag = sourceTag;
  }

  public Tag getTag() {
    return this.tag;
  }

  public int getID() {
    return id;
  }

  public void setID(int id) {
    this.id = id;
  }

  public Object getValue() {
    return serialNum;
  }

  public void setValue(Object value) {
    serialNum = (SerialBox) value;
  }

  @Override
  public String toString() {
    return serialNum.toString();
  }
}
