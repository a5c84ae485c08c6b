/*
 * Three int counters with getters but no setters or constructor, so only reflection, such as a
 * JSON library, can fill the private fields.
 */
package com.cyneria.aivoice.api.data.user;

public class AiCount {

  private int max_num;
  private int yet_num;
  private int oaid_yet_num;

  public int getMax_num() {
    return max_num;
  }

  public int getYet_num() {
    return yet_num;
  }

  public int getOaid_yet_num() {
    return oaid_yet_num;
  }

  /**
   * Prints yet_num before max_num, which differs from the order the fields are declared in.
   */
  @Override
  public String toString() {
    return "AiCount{" +
        "yet_num=" + yet_num +
        ", max_num=" + max_num +
        ", oaid_yet_num=" + oaid_yet_num +
        '}';
  }
}
