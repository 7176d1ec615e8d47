package external.options.model;

/** A set of option keys, joined by ImagePicker.joinOptions. */
public interface OptionGroup {
    OptionKey[] keys();
}
