package com.cyneria.aivoice.bean.task;

/**
 * 示例:
 * {"condition": {"source": "zh", "target": "en", "source_text": "大家早上好.",
 * "untranslated_text": ""}, "target_text": "Good morning, everyone."}
 */

public class TxTranslateResult {

  /**
   * Holds the translated text, for example "Good morning, everyone." in the sample above.
   */
  public String target_text;
  public TranslateCondition condition;

  /**
   * This class is static, so it can be built without an outer TxTranslateResult.
   */
  public static class TranslateCondition {
    public String source;
    public String target;
    public String source_text;
    public String untranslated_text;
  }


}
