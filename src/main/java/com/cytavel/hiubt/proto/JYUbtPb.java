package com.cytavel.hiubt.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.Any;
import com.google.protobuf.AnyOrBuilder;
import com.google.protobuf.AnyProto;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.Timestamp;
import com.google.protobuf.TimestampOrBuilder;
import com.google.protobuf.TimestampProto;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// Target syntax: proto3
public final class JYUbtPb {

    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\tubt.proto\u001a\u001fgoogle/protobuf/timestamp.proto\u001a" +
                        "\u0019google/protobuf/any.proto\")\n\u000bDataRequest\u0012\u001a\n\u0004" +
                        "info\u0018\u0001 \u0003(\u000b2\f.LoggerModel\"\u00e7\u0001\n\u000bL" +
                        "oggerModel\u0012\u0011\n\tlogerType\u0018\u0001" +
                        " \u0001(\t\u0012-\n\ttimestamp\u0018\u0002 \u0001(\u000b2\u001a.go" +
                        "ogle.protobuf.Timestamp\u0012\r\n\u0005logid\u0018\u0003 \u0001(\t\u0012" +
                        "\"\n\u0004info\u0018\u0004 \u0001(\u000b2\u0014.google.p" +
                        "rotobuf.Any\u00120\n\nbaseparams\u0018\u0005 \u0003(\u000b2\u001c.Lo" +
                        "ggerModel.BaseparamsEntry\u001a1\n\u000fBaseparamsEntry\u0012\u000b\n" +
                        "\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005value\u0018\u0002 " +
                        "\u0001(\t:\u00028\u0001\"\u00b5\u0004\n\nTrackModel\u0012\u0011\n\ts" +
                        "essionId\u0018\u0001 \u0001(\t\u0012\u0012\n\nsequenceId\u0018\u0002" +
                        " \u0001(\t\u0012\u000f\n\u0007eventId\u0018\u0003 \u0001(\t\u0012;\n\u0010" +
                        "detailProperties\u0018\u0004 \u0003(\u000b2!.TrackModel.Det" +
                        "ailPropertiesEntry\u0012!\n\u0003utm\u0018\u0005 \u0003(\u000b2\u0014" +
                        ".TrackModel.UtmEntry\u0012!\n\u0003ptm\u0018\u0006 \u0003(\u000b2\u0014." +
                        "TrackModel.PtmEntry\u00123\n\fbusinessInfo\u0018\u0007 \u0003(\u000b2" +
                        "\u001d.TrackModel.BusinessInfoEntry\u00129\n\u000fextraPr" +
                        "operties\u0018\b \u0003(\u000b2 .TrackModel" +
                        ".ExtraPropertiesEntry\u001a7\n\u0015DetailPro" +
                        "pertiesEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(" +
                        "\t\u0012\r\n\u0005value\u0018\u0002 \u0001(" +
                        "\t:\u00028\u0001\u001a*\n\bUtmEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001" +
                        "(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(" +
                        "\t:\u00028\u0001\u001a*\n\bPtmEntry\u0012\u000b\n\u0003key\u0018\u0001" +
                        " \u0001(\t\u0012\r\n\u0005value\u0018\u0002 \u0001(\t:\u00028\u0001\u001a" +
                        "3\n\u0011BusinessInfoEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012" +
                        "\r\n\u0005value\u0018\u0002" +
                        " \u0001(\t:\u00028\u0001\u001a6\n\u0014ExtraProperti" +
                        "esEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012\r\n\u0005" +
                        "value\u0018\u0002 \u0001(\t:\u00028\u0001B)\n\u0019" +
                        "com.hellobike.hiubt.protoB\u0007JYUbtPb\u00a2\u0002\u0002JY" +
                        "b\u0006proto3"
        };
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                TimestampProto.getDescriptor(),
                                AnyProto.getDescriptor(),
                        });

        internal_static_DataRequest_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_DataRequest_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                JYUbtPb.internal_static_DataRequest_descriptor,
                new String[]{"Info",});
        internal_static_LoggerModel_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_LoggerModel_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                JYUbtPb.internal_static_LoggerModel_descriptor,
                new String[]{"LogerType", "Timestamp", "Logid", "Info", "Baseparams",});
        internal_static_LoggerModel_BaseparamsEntry_descriptor =
                JYUbtPb.internal_static_LoggerModel_descriptor.getNestedTypes().get(0);
        internal_static_LoggerModel_BaseparamsEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                JYUbtPb.internal_static_LoggerModel_BaseparamsEntry_descriptor,
                new String[]{"Key", "Value",});
        internal_static_TrackModel_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_TrackModel_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                JYUbtPb.internal_static_TrackModel_descriptor,
                new String[]{"SessionId", "SequenceId", "EventId", "DetailProperties", "Utm", "Ptm", "BusinessInfo", "ExtraProperties",});
        internal_static_TrackModel_DetailPropertiesEntry_descriptor =
                JYUbtPb.internal_static_TrackModel_descriptor.getNestedTypes().get(0);
        internal_static_TrackModel_DetailPropertiesEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                JYUbtPb.internal_static_TrackModel_DetailPropertiesEntry_descriptor,
                new String[]{"Key", "Value",});
        internal_static_TrackModel_UtmEntry_descriptor =
                JYUbtPb.internal_static_TrackModel_descriptor.getNestedTypes().get(1);
        internal_static_TrackModel_UtmEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                JYUbtPb.internal_static_TrackModel_UtmEntry_descriptor,
                new String[]{"Key", "Value",});
        internal_static_TrackModel_PtmEntry_descriptor =
                JYUbtPb.internal_static_TrackModel_descriptor.getNestedTypes().get(2);
        internal_static_TrackModel_PtmEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                JYUbtPb.internal_static_TrackModel_PtmEntry_descriptor,
                new String[]{"Key", "Value",});
        internal_static_TrackModel_BusinessInfoEntry_descriptor =
                JYUbtPb.internal_static_TrackModel_descriptor.getNestedTypes().get(3);
        internal_static_TrackModel_BusinessInfoEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                JYUbtPb.internal_static_TrackModel_BusinessInfoEntry_descriptor,
                new String[]{"Key", "Value",});
        internal_static_TrackModel_ExtraPropertiesEntry_descriptor =
                JYUbtPb.internal_static_TrackModel_descriptor.getNestedTypes().get(4);
        internal_static_TrackModel_ExtraPropertiesEntry_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                JYUbtPb.internal_static_TrackModel_ExtraPropertiesEntry_descriptor,
                new String[]{"Key", "Value",});
        TimestampProto.getDescriptor();
        AnyProto.getDescriptor();
    }

    private JYUbtPb() {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (com.google.protobuf.ExtensionRegistryLite) registry);
    }

    private static final Descriptors.Descriptor
            internal_static_DataRequest_descriptor;
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_DataRequest_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_LoggerModel_descriptor;
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_LoggerModel_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_LoggerModel_BaseparamsEntry_descriptor;
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_LoggerModel_BaseparamsEntry_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_TrackModel_descriptor;
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_TrackModel_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_TrackModel_DetailPropertiesEntry_descriptor;
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_TrackModel_DetailPropertiesEntry_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_TrackModel_UtmEntry_descriptor;
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_TrackModel_UtmEntry_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_TrackModel_PtmEntry_descriptor;
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_TrackModel_PtmEntry_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_TrackModel_BusinessInfoEntry_descriptor;
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_TrackModel_BusinessInfoEntry_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_TrackModel_ExtraPropertiesEntry_descriptor;
    private static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_TrackModel_ExtraPropertiesEntry_fieldAccessorTable;

    public interface DataRequestOrBuilder extends
            // @@protoc_insertion_point(interface_extends:DataRequest)
            MessageOrBuilder {

        /**
         * <code>repeated .LoggerModel info = 1;</code>
         */
        java.util.List<LoggerModel>
        getInfoList();

        /**
         * <code>repeated .LoggerModel info = 1;</code>
         */
        LoggerModel getInfo(int index);

        /**
         * <code>repeated .LoggerModel info = 1;</code>
         */
        int getInfoCount();

        /**
         * <code>repeated .LoggerModel info = 1;</code>
         */
        java.util.List<? extends LoggerModelOrBuilder>
        getInfoOrBuilderList();

        /**
         * <code>repeated .LoggerModel info = 1;</code>
         */
        LoggerModelOrBuilder getInfoOrBuilder(
                int index);
    }

    public interface LoggerModelOrBuilder extends
            // @@protoc_insertion_point(interface_extends:LoggerModel)
            MessageOrBuilder {

        /**
         * <code>string logerType = 1;</code>
         */
        String getLogerType();

        /**
         * <code>string logerType = 1;</code>
         */
        ByteString
        getLogerTypeBytes();

        /**
         * <code>.google.protobuf.Timestamp timestamp = 2;</code>
         */
        boolean hasTimestamp();

        /**
         * <code>.google.protobuf.Timestamp timestamp = 2;</code>
         */
        Timestamp getTimestamp();

        /**
         * <code>.google.protobuf.Timestamp timestamp = 2;</code>
         */
        TimestampOrBuilder getTimestampOrBuilder();

        /**
         * <code>string logid = 3;</code>
         */
        String getLogid();

        /**
         * <code>string logid = 3;</code>
         */
        ByteString
        getLogidBytes();

        /**
         * <code>.google.protobuf.Any info = 4;</code>
         */
        boolean hasInfo();

        /**
         * <code>.google.protobuf.Any info = 4;</code>
         */
        Any getInfo();

        /**
         * <code>.google.protobuf.Any info = 4;</code>
         */
        AnyOrBuilder getInfoOrBuilder();

        /**
         * <code>map&lt;string, string&gt; baseparams = 5;</code>
         */
        int getBaseparamsCount();

        /**
         * <code>map&lt;string, string&gt; baseparams = 5;</code>
         */
        boolean containsBaseparams(
                String key);

        /**
         * Use {@link #getBaseparamsMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getBaseparams();

        /**
         * <code>map&lt;string, string&gt; baseparams = 5;</code>
         */
        Map<String, String>
        getBaseparamsMap();

        /**
         * <code>map&lt;string, string&gt; baseparams = 5;</code>
         */

        String getBaseparamsOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; baseparams = 5;</code>
         */

        String getBaseparamsOrThrow(
                String key);
    }

    public interface TrackModelOrBuilder extends
            // @@protoc_insertion_point(interface_extends:TrackModel)
            MessageOrBuilder {

        /**
         * <code>string sessionId = 1;</code>
         */
        String getSessionId();

        /**
         * <code>string sessionId = 1;</code>
         */
        ByteString
        getSessionIdBytes();

        /**
         * <code>string sequenceId = 2;</code>
         */
        String getSequenceId();

        /**
         * <code>string sequenceId = 2;</code>
         */
        ByteString
        getSequenceIdBytes();

        /**
         * <code>string eventId = 3;</code>
         */
        String getEventId();

        /**
         * <code>string eventId = 3;</code>
         */
        ByteString
        getEventIdBytes();

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        int getDetailPropertiesCount();

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        boolean containsDetailProperties(
                String key);

        /**
         * Use {@link #getDetailPropertiesMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getDetailProperties();

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        Map<String, String>
        getDetailPropertiesMap();

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */

        String getDetailPropertiesOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */

        String getDetailPropertiesOrThrow(
                String key);

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        int getUtmCount();

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        boolean containsUtm(
                String key);

        /**
         * Use {@link #getUtmMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getUtm();

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        Map<String, String>
        getUtmMap();

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */

        String getUtmOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */

        String getUtmOrThrow(
                String key);

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        int getPtmCount();

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        boolean containsPtm(
                String key);

        /**
         * Use {@link #getPtmMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getPtm();

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        Map<String, String>
        getPtmMap();

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */

        String getPtmOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */

        String getPtmOrThrow(
                String key);

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        int getBusinessInfoCount();

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        boolean containsBusinessInfo(
                String key);

        /**
         * Use {@link #getBusinessInfoMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getBusinessInfo();

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        Map<String, String>
        getBusinessInfoMap();

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */

        String getBusinessInfoOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */

        String getBusinessInfoOrThrow(
                String key);

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        int getExtraPropertiesCount();

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        boolean containsExtraProperties(
                String key);

        /**
         * Use {@link #getExtraPropertiesMap()} instead.
         */
        @Deprecated
        Map<String, String>
        getExtraProperties();

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        Map<String, String>
        getExtraPropertiesMap();

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */

        String getExtraPropertiesOrDefault(
                String key,
                String defaultValue);

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */

        String getExtraPropertiesOrThrow(
                String key);
    }

    /**
     * Protobuf type {@code DataRequest}
     */
    public static final class DataRequest extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:DataRequest)
            DataRequestOrBuilder {
        /**
         * <code>repeated .LoggerModel info = 1;</code>
         */
        public static final int INFO_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        // @@protoc_insertion_point(class_scope:DataRequest)
        private static final DataRequest DEFAULT_INSTANCE;
        private static final Parser<DataRequest>
                PARSER = new AbstractParser<DataRequest>() {
            @Override
            public DataRequest parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new DataRequest(input, extensionRegistry);
            }
        };

        static {
            DEFAULT_INSTANCE = new DataRequest();
        }

        private List<LoggerModel> info_;
        private byte memoizedIsInitialized = -1;

        // Use DataRequest.newBuilder() to construct.
        private DataRequest(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        // Prevent instantiation.
        private DataRequest() {
            info_ = Collections.emptyList();
        }

        private DataRequest(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                                info_ = new ArrayList<>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            info_.add(
                                    input.readMessage(LoggerModel.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                if (((mutable_bitField0_ & 0x00000001) != 0)) {
                    info_ = Collections.unmodifiableList(info_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static DataRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return JYUbtPb.internal_static_DataRequest_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(DataRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder()
                    .mergeFrom(prototype);
        }

        public static DataRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static DataRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static DataRequest parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataRequest parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataRequest parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DataRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DataRequest parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static DataRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static DataRequest parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static DataRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Parser<DataRequest> parser() {
            return PARSER;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return JYUbtPb.internal_static_DataRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            DataRequest.class, Builder.class);
        }

        @Override
        public DataRequest getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * <code>repeated .LoggerModel info = 1;</code>
         */
        @Override
        public List<LoggerModel> getInfoList() {
            return info_;
        }

        /**
         * <code>repeated .LoggerModel info = 1;</code>
         */
        @Override
        public List<? extends LoggerModelOrBuilder>
        getInfoOrBuilderList() {
            return info_;
        }

        /**
         * <code>repeated .LoggerModel info = 1;</code>
         */
        @Override
        public int getInfoCount() {
            return info_.size();
        }

        /**
         * <code>repeated .LoggerModel info = 1;</code>
         */
        @Override
        public LoggerModel getInfo(int index) {
            return info_.get(index);
        }

        /**
         * <code>repeated .LoggerModel info = 1;</code>
         */
        @Override
        public LoggerModelOrBuilder getInfoOrBuilder(
                int index) {
            return info_.get(index);
        }

        @Override
        public Parser<DataRequest> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < info_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(1, info_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof DataRequest)) {
                return super.equals(obj);
            }
            DataRequest other = (DataRequest) obj;

            if (!getInfoList()
                    .equals(other.getInfoList())) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (getInfoCount() > 0) {
                hash = (37 * hash) + INFO_FIELD_NUMBER;
                hash = (53 * hash) + getInfoList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            return new DataRequest();
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < info_.size(); i++) {
                output.writeMessage(1, info_.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Protobuf type {@code DataRequest}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:DataRequest)
                DataRequestOrBuilder {
            private int bitField0_;
            private List<LoggerModel> info_ =
                    Collections.emptyList();
            private RepeatedFieldBuilderV3<
                    LoggerModel, LoggerModel.Builder, LoggerModelOrBuilder> infoBuilder_;

            // Construct using DataRequest.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return JYUbtPb.internal_static_DataRequest_descriptor;
            }

            private void ensureInfoIsMutable() {
                if (!((bitField0_ & 0x00000001) != 0)) {
                    info_ = new ArrayList<>(info_);
                    bitField0_ |= 0x00000001;
                }
            }

            private RepeatedFieldBuilderV3<
                    LoggerModel, LoggerModel.Builder, LoggerModelOrBuilder>
            getInfoFieldBuilder() {
                if (infoBuilder_ == null) {
                    infoBuilder_ = new RepeatedFieldBuilderV3<>(
                            info_,
                            ((bitField0_ & 0x00000001) != 0),
                            getParentForChildren(),
                            isClean());
                    info_ = null;
                }
                return infoBuilder_;
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getInfoFieldBuilder();
                }
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public DataRequest build() {
                DataRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public DataRequest buildPartial() {
                DataRequest result = new DataRequest(this);
                int from_bitField0_ = bitField0_;
                if (infoBuilder_ == null) {
                    if (((from_bitField0_ & 0x00000001) != 0)) {
                        info_ = Collections.unmodifiableList(info_);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.info_ = info_;
                } else {
                    result.info_ = infoBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                if (infoBuilder_ == null) {
                    info_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                } else {
                    infoBuilder_.clear();
                }
                return this;
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public Builder clearInfo() {
                if (infoBuilder_ == null) {
                    info_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000001);
                    onChanged();
                } else {
                    infoBuilder_.clear();
                }
                return this;
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public DataRequest getDefaultInstanceForType() {
                return DataRequest.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return JYUbtPb.internal_static_DataRequest_descriptor;
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            @Override
            public List<LoggerModel> getInfoList() {
                if (infoBuilder_ == null) {
                    return Collections.unmodifiableList(info_);
                } else {
                    return infoBuilder_.getMessageList();
                }
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            @Override
            public int getInfoCount() {
                if (infoBuilder_ == null) {
                    return info_.size();
                } else {
                    return infoBuilder_.getCount();
                }
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            @Override
            public LoggerModel getInfo(int index) {
                if (infoBuilder_ == null) {
                    return info_.get(index);
                } else {
                    return infoBuilder_.getMessage(index);
                }
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public Builder setInfo(
                    int index, LoggerModel value) {
                if (infoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureInfoIsMutable();
                    info_.set(index, value);
                    onChanged();
                } else {
                    infoBuilder_.setMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public Builder setInfo(
                    int index, LoggerModel.Builder builderForValue) {
                if (infoBuilder_ == null) {
                    ensureInfoIsMutable();
                    info_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    infoBuilder_.setMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public Builder addInfo(LoggerModel value) {
                if (infoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureInfoIsMutable();
                    info_.add(value);
                    onChanged();
                } else {
                    infoBuilder_.addMessage(value);
                }
                return this;
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public Builder addInfo(
                    int index, LoggerModel value) {
                if (infoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureInfoIsMutable();
                    info_.add(index, value);
                    onChanged();
                } else {
                    infoBuilder_.addMessage(index, value);
                }
                return this;
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public Builder addInfo(
                    LoggerModel.Builder builderForValue) {
                if (infoBuilder_ == null) {
                    ensureInfoIsMutable();
                    info_.add(builderForValue.build());
                    onChanged();
                } else {
                    infoBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public Builder addInfo(
                    int index, LoggerModel.Builder builderForValue) {
                if (infoBuilder_ == null) {
                    ensureInfoIsMutable();
                    info_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    infoBuilder_.addMessage(index, builderForValue.build());
                }
                return this;
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public Builder addAllInfo(
                    Iterable<? extends LoggerModel> values) {
                if (infoBuilder_ == null) {
                    ensureInfoIsMutable();
                    AbstractMessageLite.Builder.addAll(
                            values, info_);
                    onChanged();
                } else {
                    infoBuilder_.addAllMessages(values);
                }
                return this;
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public Builder removeInfo(int index) {
                if (infoBuilder_ == null) {
                    ensureInfoIsMutable();
                    info_.remove(index);
                    onChanged();
                } else {
                    infoBuilder_.remove(index);
                }
                return this;
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public LoggerModel.Builder getInfoBuilder(
                    int index) {
                return getInfoFieldBuilder().getBuilder(index);
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            @Override
            public LoggerModelOrBuilder getInfoOrBuilder(
                    int index) {
                if (infoBuilder_ == null) {
                    return info_.get(index);
                } else {
                    return infoBuilder_.getMessageOrBuilder(index);
                }
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            @Override
            public List<? extends LoggerModelOrBuilder>
            getInfoOrBuilderList() {
                if (infoBuilder_ != null) {
                    return infoBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(info_);
                }
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public LoggerModel.Builder addInfoBuilder() {
                return getInfoFieldBuilder().addBuilder(
                        LoggerModel.getDefaultInstance());
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public LoggerModel.Builder addInfoBuilder(
                    int index) {
                return getInfoFieldBuilder().addBuilder(
                        index, LoggerModel.getDefaultInstance());
            }

            /**
             * <code>repeated .LoggerModel info = 1;</code>
             */
            public List<LoggerModel.Builder>
            getInfoBuilderList() {
                return getInfoFieldBuilder().getBuilderList();
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return JYUbtPb.internal_static_DataRequest_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                DataRequest.class, Builder.class);
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                DataRequest parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (DataRequest) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof DataRequest) {
                    return mergeFrom((DataRequest) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(DataRequest other) {
                if (other == DataRequest.getDefaultInstance()) {
                    return this;
                }
                if (infoBuilder_ == null) {
                    if (!other.info_.isEmpty()) {
                        if (info_.isEmpty()) {
                            info_ = other.info_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureInfoIsMutable();
                            info_.addAll(other.info_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.info_.isEmpty()) {
                        if (infoBuilder_.isEmpty()) {
                            infoBuilder_.dispose();
                            infoBuilder_ = null;
                            info_ = other.info_;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            infoBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders
                                            ? getInfoFieldBuilder() : null;
                        } else {
                            infoBuilder_.addAllMessages(other.info_);
                        }
                    }
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }
        }
    }

    /**
     * Protobuf type {@code LoggerModel}
     */
    public static final class LoggerModel extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:LoggerModel)
            LoggerModelOrBuilder {
        /**
         * <code>string logerType = 1;</code>
         */
        public static final int LOGERTYPE_FIELD_NUMBER = 1;
        /**
         * <code>.google.protobuf.Timestamp timestamp = 2;</code>
         */
        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        /**
         * <code>string logid = 3;</code>
         */
        public static final int LOGID_FIELD_NUMBER = 3;
        /**
         * <code>.google.protobuf.Any info = 4;</code>
         */
        public static final int INFO_FIELD_NUMBER = 4;
        /**
         * <code>map&lt;string, string&gt; baseparams = 5;</code>
         */
        public static final int BASEPARAMS_FIELD_NUMBER = 5;
        private static final long serialVersionUID = 0L;
        // @@protoc_insertion_point(class_scope:LoggerModel)
        private static final LoggerModel DEFAULT_INSTANCE;
        private static final Parser<LoggerModel>
                PARSER = new AbstractParser<LoggerModel>() {
            @Override
            public LoggerModel parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new LoggerModel(input, extensionRegistry);
            }
        };

        static {
            DEFAULT_INSTANCE = new LoggerModel();
        }

        private volatile Object logerType_;
        private Timestamp timestamp_;
        private volatile Object logid_;
        private Any info_;
        private MapField<String, String> baseparams_;
        private byte memoizedIsInitialized = -1;

        // Use LoggerModel.newBuilder() to construct.
        private LoggerModel(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        // Prevent instantiation.
        private LoggerModel() {
            logerType_ = "";
            logid_ = "";
        }

        private LoggerModel(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            logerType_ = s;
                            break;
                        }
                        case 18: {
                            Timestamp.Builder subBuilder = null;
                            if (timestamp_ != null) {
                                subBuilder = timestamp_.toBuilder();
                            }
                            timestamp_ = input.readMessage(Timestamp.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(timestamp_);
                                timestamp_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            logid_ = s;
                            break;
                        }
                        case 34: {
                            Any.Builder subBuilder = null;
                            if (info_ != null) {
                                subBuilder = info_.toBuilder();
                            }
                            info_ = input.readMessage(Any.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(info_);
                                info_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 42: {
                            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                                baseparams_ = MapField.newMapField(
                                        BaseparamsDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000001;
                            }
                            MapEntry<String, String>
                                    baseparams__ = input.readMessage(
                                    BaseparamsDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            baseparams_.getMutableMap().put(
                                    baseparams__.getKey(), baseparams__.getValue());
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static LoggerModel getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return JYUbtPb.internal_static_LoggerModel_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(LoggerModel prototype) {
            return DEFAULT_INSTANCE.toBuilder()
                    .mergeFrom(prototype);
        }

        public static LoggerModel parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static LoggerModel parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static LoggerModel parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LoggerModel parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LoggerModel parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LoggerModel parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LoggerModel parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static LoggerModel parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static LoggerModel parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static LoggerModel parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static LoggerModel parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static LoggerModel parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Parser<LoggerModel> parser() {
            return PARSER;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return JYUbtPb.internal_static_LoggerModel_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            LoggerModel.class, Builder.class);
        }

        @SuppressWarnings({"rawtypes"})
        @Override
        protected MapField internalGetMapField(
                int number) {
            switch (number) {
                case 5:
                    return internalGetBaseparams();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        @Override
        public LoggerModel getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * <code>string logerType = 1;</code>
         */
        @Override
        public String getLogerType() {
            Object ref = logerType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                logerType_ = s;
                return s;
            }
        }

        /**
         * <code>string logerType = 1;</code>
         */
        @Override
        public ByteString
        getLogerTypeBytes() {
            Object ref = logerType_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                logerType_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>.google.protobuf.Timestamp timestamp = 2;</code>
         */
        @Override
        public boolean hasTimestamp() {
            return timestamp_ != null;
        }

        /**
         * <code>.google.protobuf.Timestamp timestamp = 2;</code>
         */
        @Override
        public Timestamp getTimestamp() {
            return timestamp_ == null ? Timestamp.getDefaultInstance() : timestamp_;
        }

        /**
         * <code>.google.protobuf.Timestamp timestamp = 2;</code>
         */
        @Override
        public TimestampOrBuilder getTimestampOrBuilder() {
            return getTimestamp();
        }

        /**
         * <code>string logid = 3;</code>
         */
        @Override
        public String getLogid() {
            Object ref = logid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                logid_ = s;
                return s;
            }
        }

        /**
         * <code>string logid = 3;</code>
         */
        @Override
        public ByteString
        getLogidBytes() {
            Object ref = logid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                logid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>.google.protobuf.Any info = 4;</code>
         */
        @Override
        public boolean hasInfo() {
            return info_ != null;
        }

        /**
         * <code>.google.protobuf.Any info = 4;</code>
         */
        @Override
        public Any getInfo() {
            return info_ == null ? Any.getDefaultInstance() : info_;
        }

        /**
         * <code>.google.protobuf.Any info = 4;</code>
         */
        @Override
        public AnyOrBuilder getInfoOrBuilder() {
            return getInfo();
        }

        private MapField<String, String> internalGetBaseparams() {
            if (baseparams_ == null) {
                return MapField.emptyMapField(
                        BaseparamsDefaultEntryHolder.defaultEntry);
            }
            return baseparams_;
        }

        public int getBaseparamsCount() {
            return internalGetBaseparams().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; baseparams = 5;</code>
         */

        @Override
        public boolean containsBaseparams(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetBaseparams().getMap().containsKey(key);
        }

        /**
         * Use {@link #getBaseparamsMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getBaseparams() {
            return getBaseparamsMap();
        }

        /**
         * <code>map&lt;string, string&gt; baseparams = 5;</code>
         */
        @Override

        public Map<String, String> getBaseparamsMap() {
            return internalGetBaseparams().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; baseparams = 5;</code>
         */
        @Override

        public String getBaseparamsOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetBaseparams().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; baseparams = 5;</code>
         */
        @Override

        public String getBaseparamsOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetBaseparams().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        @Override
        public Parser<LoggerModel> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getLogerTypeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, logerType_);
            }
            if (timestamp_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(2, getTimestamp());
            }
            if (!getLogidBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, logid_);
            }
            if (info_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(4, getInfo());
            }
            for (Map.Entry<String, String> entry
                    : internalGetBaseparams().getMap().entrySet()) {
                MapEntry<String, String>
                        baseparams__ = BaseparamsDefaultEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                size += CodedOutputStream
                        .computeMessageSize(5, baseparams__);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LoggerModel)) {
                return super.equals(obj);
            }
            LoggerModel other = (LoggerModel) obj;

            if (!getLogerType()
                    .equals(other.getLogerType())) {
                return false;
            }
            if (hasTimestamp() != other.hasTimestamp()) {
                return false;
            }
            if (hasTimestamp()) {
                if (!getTimestamp()
                        .equals(other.getTimestamp())) {
                    return false;
                }
            }
            if (!getLogid()
                    .equals(other.getLogid())) {
                return false;
            }
            if (hasInfo() != other.hasInfo()) {
                return false;
            }
            if (hasInfo()) {
                if (!getInfo()
                        .equals(other.getInfo())) {
                    return false;
                }
            }
            if (!internalGetBaseparams().equals(
                    other.internalGetBaseparams())) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + LOGERTYPE_FIELD_NUMBER;
            hash = (53 * hash) + getLogerType().hashCode();
            if (hasTimestamp()) {
                hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
                hash = (53 * hash) + getTimestamp().hashCode();
            }
            hash = (37 * hash) + LOGID_FIELD_NUMBER;
            hash = (53 * hash) + getLogid().hashCode();
            if (hasInfo()) {
                hash = (37 * hash) + INFO_FIELD_NUMBER;
                hash = (53 * hash) + getInfo().hashCode();
            }
            if (!internalGetBaseparams().getMap().isEmpty()) {
                hash = (37 * hash) + BASEPARAMS_FIELD_NUMBER;
                hash = (53 * hash) + internalGetBaseparams().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            return new LoggerModel();
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!getLogerTypeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, logerType_);
            }
            if (timestamp_ != null) {
                output.writeMessage(2, getTimestamp());
            }
            if (!getLogidBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, logid_);
            }
            if (info_ != null) {
                output.writeMessage(4, getInfo());
            }
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetBaseparams(),
                            BaseparamsDefaultEntryHolder.defaultEntry,
                            5);
            unknownFields.writeTo(output);
        }

        /**
         * Protobuf type {@code LoggerModel}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:LoggerModel)
                LoggerModelOrBuilder {
            private int bitField0_;
            private Object logerType_ = "";
            private Timestamp timestamp_;
            private SingleFieldBuilderV3<
                    Timestamp, Timestamp.Builder, TimestampOrBuilder> timestampBuilder_;
            private Object logid_ = "";
            private Any info_;
            private SingleFieldBuilderV3<
                    Any, Any.Builder, AnyOrBuilder> infoBuilder_;
            private MapField<String, String> baseparams_;

            // Construct using LoggerModel.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return JYUbtPb.internal_static_LoggerModel_descriptor;
            }

            @SuppressWarnings({"rawtypes"})
            protected MapField internalGetMapField(
                    int number) {
                switch (number) {
                    case 5:
                        return internalGetBaseparams();
                    default:
                        throw new RuntimeException(
                                "Invalid map field number: " + number);
                }
            }

            @SuppressWarnings({"rawtypes"})
            protected MapField internalGetMutableMapField(
                    int number) {
                switch (number) {
                    case 5:
                        return internalGetMutableBaseparams();
                    default:
                        throw new RuntimeException(
                                "Invalid map field number: " + number);
                }
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return JYUbtPb.internal_static_LoggerModel_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                LoggerModel.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public LoggerModel build() {
                LoggerModel result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public LoggerModel buildPartial() {
                LoggerModel result = new LoggerModel(this);
                result.logerType_ = logerType_;
                if (timestampBuilder_ == null) {
                    result.timestamp_ = timestamp_;
                } else {
                    result.timestamp_ = timestampBuilder_.build();
                }
                result.logid_ = logid_;
                if (infoBuilder_ == null) {
                    result.info_ = info_;
                } else {
                    result.info_ = infoBuilder_.build();
                }
                result.baseparams_ = internalGetBaseparams();
                result.baseparams_.makeImmutable();
                onBuilt();
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                logerType_ = "";

                if (timestampBuilder_ == null) {
                    timestamp_ = null;
                } else {
                    timestamp_ = null;
                    timestampBuilder_ = null;
                }
                logid_ = "";

                if (infoBuilder_ == null) {
                    info_ = null;
                } else {
                    info_ = null;
                    infoBuilder_ = null;
                }
                internalGetMutableBaseparams().clear();
                return this;
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            /**
             * <code>map&lt;string, string&gt; baseparams = 5;</code>
             */
            public Builder clearBaseparams() {
                internalGetMutableBaseparams().getMutableMap()
                        .clear();
                return this;
            }

            /**
             * <code>string logerType = 1;</code>
             */
            public Builder clearLogerType() {

                logerType_ = getDefaultInstance().getLogerType();
                onChanged();
                return this;
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 2;</code>
             */
            public Builder clearTimestamp() {
                if (timestampBuilder_ == null) {
                    timestamp_ = null;
                    onChanged();
                } else {
                    timestamp_ = null;
                    timestampBuilder_ = null;
                }

                return this;
            }

            /**
             * <code>string logid = 3;</code>
             */
            public Builder clearLogid() {

                logid_ = getDefaultInstance().getLogid();
                onChanged();
                return this;
            }

            /**
             * <code>.google.protobuf.Any info = 4;</code>
             */
            public Builder clearInfo() {
                if (infoBuilder_ == null) {
                    info_ = null;
                    onChanged();
                } else {
                    info_ = null;
                    infoBuilder_ = null;
                }

                return this;
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            /**
             * Use {@link #getBaseparamsMap()} instead.
             */
            @Override
            @Deprecated
            public Map<String, String> getBaseparams() {
                return getBaseparamsMap();
            }

            /**
             * <code>map&lt;string, string&gt; baseparams = 5;</code>
             */
            @Override

            public Map<String, String> getBaseparamsMap() {
                return internalGetBaseparams().getMap();
            }

            /**
             * <code>map&lt;string, string&gt; baseparams = 5;</code>
             */
            @Override

            public String getBaseparamsOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetBaseparams().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * <code>map&lt;string, string&gt; baseparams = 5;</code>
             */
            @Override

            public String getBaseparamsOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetBaseparams().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * <code>map&lt;string, string&gt; baseparams = 5;</code>
             */
            @Override
            public int getBaseparamsCount() {
                return internalGetBaseparams().getMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; baseparams = 5;</code>
             */
            @Override

            public boolean containsBaseparams(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return internalGetBaseparams().getMap().containsKey(key);
            }

            @Override
            public LoggerModel getDefaultInstanceForType() {
                return LoggerModel.getDefaultInstance();
            }

            private MapField<String, String>
            internalGetBaseparams() {
                if (baseparams_ == null) {
                    return MapField.emptyMapField(
                            BaseparamsDefaultEntryHolder.defaultEntry);
                }
                return baseparams_;
            }

            private MapField<String, String>
            internalGetMutableBaseparams() {
                onChanged();
                ;
                if (baseparams_ == null) {
                    baseparams_ = MapField.newMapField(
                            BaseparamsDefaultEntryHolder.defaultEntry);
                }
                if (!baseparams_.isMutable()) {
                    baseparams_ = baseparams_.copy();
                }
                return baseparams_;
            }

            /**
             * <code>map&lt;string, string&gt; baseparams = 5;</code>
             */
            @Deprecated
            public Map<String, String> getMutableBaseparams() {
                return internalGetMutableBaseparams().getMutableMap();
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return JYUbtPb.internal_static_LoggerModel_descriptor;
            }

            /**
             * <code>string logerType = 1;</code>
             */
            @Override
            public String getLogerType() {
                Object ref = logerType_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    logerType_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string logerType = 1;</code>
             */
            @Override
            public ByteString
            getLogerTypeBytes() {
                Object ref = logerType_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    logerType_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string logerType = 1;</code>
             */
            public Builder setLogerType(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                logerType_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string logerType = 1;</code>
             */
            public Builder setLogerTypeBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                logerType_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 2;</code>
             */
            @Override
            public boolean hasTimestamp() {
                return timestampBuilder_ != null || timestamp_ != null;
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 2;</code>
             */
            @Override
            public Timestamp getTimestamp() {
                if (timestampBuilder_ == null) {
                    return timestamp_ == null ? Timestamp.getDefaultInstance() : timestamp_;
                } else {
                    return timestampBuilder_.getMessage();
                }
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 2;</code>
             */
            public Builder setTimestamp(Timestamp value) {
                if (timestampBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    timestamp_ = value;
                    onChanged();
                } else {
                    timestampBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 2;</code>
             */
            public Builder setTimestamp(
                    Timestamp.Builder builderForValue) {
                if (timestampBuilder_ == null) {
                    timestamp_ = builderForValue.build();
                    onChanged();
                } else {
                    timestampBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 2;</code>
             */
            public Builder mergeTimestamp(Timestamp value) {
                if (timestampBuilder_ == null) {
                    if (timestamp_ != null) {
                        timestamp_ =
                                Timestamp.newBuilder(timestamp_).mergeFrom(value).buildPartial();
                    } else {
                        timestamp_ = value;
                    }
                    onChanged();
                } else {
                    timestampBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 2;</code>
             */
            public Timestamp.Builder getTimestampBuilder() {

                onChanged();
                return getTimestampFieldBuilder().getBuilder();
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 2;</code>
             */
            @Override
            public TimestampOrBuilder getTimestampOrBuilder() {
                if (timestampBuilder_ != null) {
                    return timestampBuilder_.getMessageOrBuilder();
                } else {
                    return timestamp_ == null ?
                            Timestamp.getDefaultInstance() : timestamp_;
                }
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 2;</code>
             */
            private SingleFieldBuilderV3<
                    Timestamp, Timestamp.Builder, TimestampOrBuilder>
            getTimestampFieldBuilder() {
                if (timestampBuilder_ == null) {
                    timestampBuilder_ = new SingleFieldBuilderV3<>(
                            getTimestamp(),
                            getParentForChildren(),
                            isClean());
                    timestamp_ = null;
                }
                return timestampBuilder_;
            }

            /**
             * <code>string logid = 3;</code>
             */
            @Override
            public String getLogid() {
                Object ref = logid_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    logid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string logid = 3;</code>
             */
            @Override
            public ByteString
            getLogidBytes() {
                Object ref = logid_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    logid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string logid = 3;</code>
             */
            public Builder setLogid(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                logid_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string logid = 3;</code>
             */
            public Builder setLogidBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                logid_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>.google.protobuf.Any info = 4;</code>
             */
            @Override
            public boolean hasInfo() {
                return infoBuilder_ != null || info_ != null;
            }

            /**
             * <code>.google.protobuf.Any info = 4;</code>
             */
            @Override
            public Any getInfo() {
                if (infoBuilder_ == null) {
                    return info_ == null ? Any.getDefaultInstance() : info_;
                } else {
                    return infoBuilder_.getMessage();
                }
            }

            /**
             * <code>.google.protobuf.Any info = 4;</code>
             */
            public Builder setInfo(Any value) {
                if (infoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    info_ = value;
                    onChanged();
                } else {
                    infoBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Any info = 4;</code>
             */
            public Builder setInfo(
                    Any.Builder builderForValue) {
                if (infoBuilder_ == null) {
                    info_ = builderForValue.build();
                    onChanged();
                } else {
                    infoBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Any info = 4;</code>
             */
            public Builder mergeInfo(Any value) {
                if (infoBuilder_ == null) {
                    if (info_ != null) {
                        info_ =
                                Any.newBuilder(info_).mergeFrom(value).buildPartial();
                    } else {
                        info_ = value;
                    }
                    onChanged();
                } else {
                    infoBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Any info = 4;</code>
             */
            public Any.Builder getInfoBuilder() {

                onChanged();
                return getInfoFieldBuilder().getBuilder();
            }

            /**
             * <code>.google.protobuf.Any info = 4;</code>
             */
            @Override
            public AnyOrBuilder getInfoOrBuilder() {
                if (infoBuilder_ != null) {
                    return infoBuilder_.getMessageOrBuilder();
                } else {
                    return info_ == null ?
                            Any.getDefaultInstance() : info_;
                }
            }

            /**
             * <code>.google.protobuf.Any info = 4;</code>
             */
            private SingleFieldBuilderV3<
                    Any, Any.Builder, AnyOrBuilder>
            getInfoFieldBuilder() {
                if (infoBuilder_ == null) {
                    infoBuilder_ = new SingleFieldBuilderV3<>(
                            getInfo(),
                            getParentForChildren(),
                            isClean());
                    info_ = null;
                }
                return infoBuilder_;
            }

            /**
             * <code>map&lt;string, string&gt; baseparams = 5;</code>
             */
            public Builder putBaseparams(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                internalGetMutableBaseparams().getMutableMap()
                        .put(key, value);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; baseparams = 5;</code>
             */
            public Builder putAllBaseparams(
                    Map<String, String> values) {
                internalGetMutableBaseparams().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; baseparams = 5;</code>
             */
            public Builder removeBaseparams(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                internalGetMutableBaseparams().getMutableMap()
                        .remove(key);
                return this;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                LoggerModel parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (LoggerModel) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof LoggerModel) {
                    return mergeFrom((LoggerModel) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(LoggerModel other) {
                if (other == LoggerModel.getDefaultInstance()) {
                    return this;
                }
                if (!other.getLogerType().isEmpty()) {
                    logerType_ = other.logerType_;
                    onChanged();
                }
                if (other.hasTimestamp()) {
                    mergeTimestamp(other.getTimestamp());
                }
                if (!other.getLogid().isEmpty()) {
                    logid_ = other.logid_;
                    onChanged();
                }
                if (other.hasInfo()) {
                    mergeInfo(other.getInfo());
                }
                internalGetMutableBaseparams().mergeFrom(
                        other.internalGetBaseparams());
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }
        }

        private static final class BaseparamsDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry =
                    MapEntry
                            .<String, String>newDefaultInstance(
                                    JYUbtPb.internal_static_LoggerModel_BaseparamsEntry_descriptor,
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");
        }
    }

    /**
     * Protobuf type {@code TrackModel}
     */
    public static final class TrackModel extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:TrackModel)
            TrackModelOrBuilder {
        /**
         * <code>string sessionId = 1;</code>
         */
        public static final int SESSIONID_FIELD_NUMBER = 1;
        /**
         * <code>string sequenceId = 2;</code>
         */
        public static final int SEQUENCEID_FIELD_NUMBER = 2;
        /**
         * <code>string eventId = 3;</code>
         */
        public static final int EVENTID_FIELD_NUMBER = 3;
        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        public static final int DETAILPROPERTIES_FIELD_NUMBER = 4;
        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        public static final int UTM_FIELD_NUMBER = 5;
        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        public static final int PTM_FIELD_NUMBER = 6;
        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        public static final int BUSINESSINFO_FIELD_NUMBER = 7;
        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        public static final int EXTRAPROPERTIES_FIELD_NUMBER = 8;
        private static final long serialVersionUID = 0L;
        // @@protoc_insertion_point(class_scope:TrackModel)
        private static final TrackModel DEFAULT_INSTANCE;
        private static final Parser<TrackModel>
                PARSER = new AbstractParser<TrackModel>() {
            @Override
            public TrackModel parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new TrackModel(input, extensionRegistry);
            }
        };

        static {
            DEFAULT_INSTANCE = new TrackModel();
        }

        private volatile Object sessionId_;
        private volatile Object sequenceId_;
        private volatile Object eventId_;
        private MapField<String, String> detailProperties_;
        private MapField<String, String> utm_;
        private MapField<String, String> ptm_;
        private MapField<String, String> businessInfo_;
        private MapField<String, String> extraProperties_;
        private byte memoizedIsInitialized = -1;

        // Use TrackModel.newBuilder() to construct.
        private TrackModel(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        // Prevent instantiation.
        private TrackModel() {
            sessionId_ = "";
            sequenceId_ = "";
            eventId_ = "";
        }

        private TrackModel(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            sessionId_ = s;
                            break;
                        }
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            sequenceId_ = s;
                            break;
                        }
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            eventId_ = s;
                            break;
                        }
                        case 34: {
                            if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                                detailProperties_ = MapField.newMapField(
                                        DetailPropertiesDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000001;
                            }
                            MapEntry<String, String>
                                    detailProperties__ = input.readMessage(
                                    DetailPropertiesDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            detailProperties_.getMutableMap().put(
                                    detailProperties__.getKey(), detailProperties__.getValue());
                            break;
                        }
                        case 42: {
                            if (!((mutable_bitField0_ & 0x00000002) != 0)) {
                                utm_ = MapField.newMapField(
                                        UtmDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000002;
                            }
                            MapEntry<String, String>
                                    utm__ = input.readMessage(
                                    UtmDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            utm_.getMutableMap().put(
                                    utm__.getKey(), utm__.getValue());
                            break;
                        }
                        case 50: {
                            if (!((mutable_bitField0_ & 0x00000004) != 0)) {
                                ptm_ = MapField.newMapField(
                                        PtmDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000004;
                            }
                            MapEntry<String, String>
                                    ptm__ = input.readMessage(
                                    PtmDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            ptm_.getMutableMap().put(
                                    ptm__.getKey(), ptm__.getValue());
                            break;
                        }
                        case 58: {
                            if (!((mutable_bitField0_ & 0x00000008) != 0)) {
                                businessInfo_ = MapField.newMapField(
                                        BusinessInfoDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000008;
                            }
                            MapEntry<String, String>
                                    businessInfo__ = input.readMessage(
                                    BusinessInfoDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            businessInfo_.getMutableMap().put(
                                    businessInfo__.getKey(), businessInfo__.getValue());
                            break;
                        }
                        case 66: {
                            if (!((mutable_bitField0_ & 0x00000010) != 0)) {
                                extraProperties_ = MapField.newMapField(
                                        ExtraPropertiesDefaultEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000010;
                            }
                            MapEntry<String, String>
                                    extraProperties__ = input.readMessage(
                                    ExtraPropertiesDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            extraProperties_.getMutableMap().put(
                                    extraProperties__.getKey(), extraProperties__.getValue());
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static TrackModel getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return JYUbtPb.internal_static_TrackModel_descriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(TrackModel prototype) {
            return DEFAULT_INSTANCE.toBuilder()
                    .mergeFrom(prototype);
        }

        public static TrackModel parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static TrackModel parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TrackModel parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TrackModel parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TrackModel parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TrackModel parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TrackModel parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TrackModel parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TrackModel parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static TrackModel parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TrackModel parseFrom(CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static TrackModel parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Parser<TrackModel> parser() {
            return PARSER;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return JYUbtPb.internal_static_TrackModel_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            TrackModel.class, Builder.class);
        }

        @SuppressWarnings({"rawtypes"})
        @Override
        protected MapField internalGetMapField(
                int number) {
            switch (number) {
                case 4:
                    return internalGetDetailProperties();
                case 5:
                    return internalGetUtm();
                case 6:
                    return internalGetPtm();
                case 7:
                    return internalGetBusinessInfo();
                case 8:
                    return internalGetExtraProperties();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        @Override
        public TrackModel getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * <code>string sessionId = 1;</code>
         */
        @Override
        public String getSessionId() {
            Object ref = sessionId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                sessionId_ = s;
                return s;
            }
        }

        /**
         * <code>string sessionId = 1;</code>
         */
        @Override
        public ByteString
        getSessionIdBytes() {
            Object ref = sessionId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                sessionId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string sequenceId = 2;</code>
         */
        @Override
        public String getSequenceId() {
            Object ref = sequenceId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                sequenceId_ = s;
                return s;
            }
        }

        /**
         * <code>string sequenceId = 2;</code>
         */
        @Override
        public ByteString
        getSequenceIdBytes() {
            Object ref = sequenceId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                sequenceId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <code>string eventId = 3;</code>
         */
        @Override
        public String getEventId() {
            Object ref = eventId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                eventId_ = s;
                return s;
            }
        }

        /**
         * <code>string eventId = 3;</code>
         */
        @Override
        public ByteString
        getEventIdBytes() {
            Object ref = eventId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                eventId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private MapField<String, String> internalGetDetailProperties() {
            if (detailProperties_ == null) {
                return MapField.emptyMapField(
                        DetailPropertiesDefaultEntryHolder.defaultEntry);
            }
            return detailProperties_;
        }

        public int getDetailPropertiesCount() {
            return internalGetDetailProperties().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */

        @Override
        public boolean containsDetailProperties(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetDetailProperties().getMap().containsKey(key);
        }

        /**
         * Use {@link #getDetailPropertiesMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getDetailProperties() {
            return getDetailPropertiesMap();
        }

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        @Override

        public Map<String, String> getDetailPropertiesMap() {
            return internalGetDetailProperties().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        @Override

        public String getDetailPropertiesOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetDetailProperties().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; detailProperties = 4;</code>
         */
        @Override

        public String getDetailPropertiesOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetDetailProperties().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private MapField<String, String> internalGetUtm() {
            if (utm_ == null) {
                return MapField.emptyMapField(
                        UtmDefaultEntryHolder.defaultEntry);
            }
            return utm_;
        }

        public int getUtmCount() {
            return internalGetUtm().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */

        @Override
        public boolean containsUtm(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetUtm().getMap().containsKey(key);
        }

        /**
         * Use {@link #getUtmMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getUtm() {
            return getUtmMap();
        }

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        @Override

        public Map<String, String> getUtmMap() {
            return internalGetUtm().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        @Override

        public String getUtmOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetUtm().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; utm = 5;</code>
         */
        @Override

        public String getUtmOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetUtm().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private MapField<String, String> internalGetPtm() {
            if (ptm_ == null) {
                return MapField.emptyMapField(
                        PtmDefaultEntryHolder.defaultEntry);
            }
            return ptm_;
        }

        public int getPtmCount() {
            return internalGetPtm().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */

        @Override
        public boolean containsPtm(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetPtm().getMap().containsKey(key);
        }

        /**
         * Use {@link #getPtmMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getPtm() {
            return getPtmMap();
        }

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        @Override

        public Map<String, String> getPtmMap() {
            return internalGetPtm().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        @Override

        public String getPtmOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetPtm().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; ptm = 6;</code>
         */
        @Override

        public String getPtmOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetPtm().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private MapField<String, String> internalGetBusinessInfo() {
            if (businessInfo_ == null) {
                return MapField.emptyMapField(
                        BusinessInfoDefaultEntryHolder.defaultEntry);
            }
            return businessInfo_;
        }

        public int getBusinessInfoCount() {
            return internalGetBusinessInfo().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */

        @Override
        public boolean containsBusinessInfo(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetBusinessInfo().getMap().containsKey(key);
        }

        /**
         * Use {@link #getBusinessInfoMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getBusinessInfo() {
            return getBusinessInfoMap();
        }

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        @Override

        public Map<String, String> getBusinessInfoMap() {
            return internalGetBusinessInfo().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        @Override

        public String getBusinessInfoOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetBusinessInfo().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; businessInfo = 7;</code>
         */
        @Override

        public String getBusinessInfoOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetBusinessInfo().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private MapField<String, String> internalGetExtraProperties() {
            if (extraProperties_ == null) {
                return MapField.emptyMapField(
                        ExtraPropertiesDefaultEntryHolder.defaultEntry);
            }
            return extraProperties_;
        }

        public int getExtraPropertiesCount() {
            return internalGetExtraProperties().getMap().size();
        }

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */

        @Override
        public boolean containsExtraProperties(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetExtraProperties().getMap().containsKey(key);
        }

        /**
         * Use {@link #getExtraPropertiesMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, String> getExtraProperties() {
            return getExtraPropertiesMap();
        }

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        @Override

        public Map<String, String> getExtraPropertiesMap() {
            return internalGetExtraProperties().getMap();
        }

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        @Override

        public String getExtraPropertiesOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetExtraProperties().getMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, string&gt; extraProperties = 8;</code>
         */
        @Override

        public String getExtraPropertiesOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, String> map =
                    internalGetExtraProperties().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        @Override
        public Parser<TrackModel> getParserForType() {
            return PARSER;
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getSessionIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, sessionId_);
            }
            if (!getSequenceIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, sequenceId_);
            }
            if (!getEventIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, eventId_);
            }
            for (Map.Entry<String, String> entry
                    : internalGetDetailProperties().getMap().entrySet()) {
                MapEntry<String, String>
                        detailProperties__ = DetailPropertiesDefaultEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                size += CodedOutputStream
                        .computeMessageSize(4, detailProperties__);
            }
            for (Map.Entry<String, String> entry
                    : internalGetUtm().getMap().entrySet()) {
                MapEntry<String, String>
                        utm__ = UtmDefaultEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                size += CodedOutputStream
                        .computeMessageSize(5, utm__);
            }
            for (Map.Entry<String, String> entry
                    : internalGetPtm().getMap().entrySet()) {
                MapEntry<String, String>
                        ptm__ = PtmDefaultEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                size += CodedOutputStream
                        .computeMessageSize(6, ptm__);
            }
            for (Map.Entry<String, String> entry
                    : internalGetBusinessInfo().getMap().entrySet()) {
                MapEntry<String, String>
                        businessInfo__ = BusinessInfoDefaultEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                size += CodedOutputStream
                        .computeMessageSize(7, businessInfo__);
            }
            for (Map.Entry<String, String> entry
                    : internalGetExtraProperties().getMap().entrySet()) {
                MapEntry<String, String>
                        extraProperties__ = ExtraPropertiesDefaultEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                size += CodedOutputStream
                        .computeMessageSize(8, extraProperties__);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TrackModel)) {
                return super.equals(obj);
            }
            TrackModel other = (TrackModel) obj;

            if (!getSessionId()
                    .equals(other.getSessionId())) {
                return false;
            }
            if (!getSequenceId()
                    .equals(other.getSequenceId())) {
                return false;
            }
            if (!getEventId()
                    .equals(other.getEventId())) {
                return false;
            }
            if (!internalGetDetailProperties().equals(
                    other.internalGetDetailProperties())) {
                return false;
            }
            if (!internalGetUtm().equals(
                    other.internalGetUtm())) {
                return false;
            }
            if (!internalGetPtm().equals(
                    other.internalGetPtm())) {
                return false;
            }
            if (!internalGetBusinessInfo().equals(
                    other.internalGetBusinessInfo())) {
                return false;
            }
            if (!internalGetExtraProperties().equals(
                    other.internalGetExtraProperties())) {
                return false;
            }
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + SESSIONID_FIELD_NUMBER;
            hash = (53 * hash) + getSessionId().hashCode();
            hash = (37 * hash) + SEQUENCEID_FIELD_NUMBER;
            hash = (53 * hash) + getSequenceId().hashCode();
            hash = (37 * hash) + EVENTID_FIELD_NUMBER;
            hash = (53 * hash) + getEventId().hashCode();
            if (!internalGetDetailProperties().getMap().isEmpty()) {
                hash = (37 * hash) + DETAILPROPERTIES_FIELD_NUMBER;
                hash = (53 * hash) + internalGetDetailProperties().hashCode();
            }
            if (!internalGetUtm().getMap().isEmpty()) {
                hash = (37 * hash) + UTM_FIELD_NUMBER;
                hash = (53 * hash) + internalGetUtm().hashCode();
            }
            if (!internalGetPtm().getMap().isEmpty()) {
                hash = (37 * hash) + PTM_FIELD_NUMBER;
                hash = (53 * hash) + internalGetPtm().hashCode();
            }
            if (!internalGetBusinessInfo().getMap().isEmpty()) {
                hash = (37 * hash) + BUSINESSINFO_FIELD_NUMBER;
                hash = (53 * hash) + internalGetBusinessInfo().hashCode();
            }
            if (!internalGetExtraProperties().getMap().isEmpty()) {
                hash = (37 * hash) + EXTRAPROPERTIES_FIELD_NUMBER;
                hash = (53 * hash) + internalGetExtraProperties().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        @Override
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            return new TrackModel();
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (!getSessionIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, sessionId_);
            }
            if (!getSequenceIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, sequenceId_);
            }
            if (!getEventIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, eventId_);
            }
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetDetailProperties(),
                            DetailPropertiesDefaultEntryHolder.defaultEntry,
                            4);
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetUtm(),
                            UtmDefaultEntryHolder.defaultEntry,
                            5);
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetPtm(),
                            PtmDefaultEntryHolder.defaultEntry,
                            6);
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetBusinessInfo(),
                            BusinessInfoDefaultEntryHolder.defaultEntry,
                            7);
            GeneratedMessageV3
                    .serializeStringMapTo(
                            output,
                            internalGetExtraProperties(),
                            ExtraPropertiesDefaultEntryHolder.defaultEntry,
                            8);
            unknownFields.writeTo(output);
        }

        /**
         * Protobuf type {@code TrackModel}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:TrackModel)
                TrackModelOrBuilder {
            private int bitField0_;
            private Object sessionId_ = "";
            private Object sequenceId_ = "";
            private Object eventId_ = "";
            private MapField<String, String> detailProperties_;
            private MapField<String, String> utm_;
            private MapField<String, String> ptm_;
            private MapField<String, String> businessInfo_;
            private MapField<String, String> extraProperties_;

            // Construct using TrackModel.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return JYUbtPb.internal_static_TrackModel_descriptor;
            }

            @SuppressWarnings({"rawtypes"})
            protected MapField internalGetMapField(
                    int number) {
                switch (number) {
                    case 4:
                        return internalGetDetailProperties();
                    case 5:
                        return internalGetUtm();
                    case 6:
                        return internalGetPtm();
                    case 7:
                        return internalGetBusinessInfo();
                    case 8:
                        return internalGetExtraProperties();
                    default:
                        throw new RuntimeException(
                                "Invalid map field number: " + number);
                }
            }

            @SuppressWarnings({"rawtypes"})
            protected MapField internalGetMutableMapField(
                    int number) {
                switch (number) {
                    case 4:
                        return internalGetMutableDetailProperties();
                    case 5:
                        return internalGetMutableUtm();
                    case 6:
                        return internalGetMutablePtm();
                    case 7:
                        return internalGetMutableBusinessInfo();
                    case 8:
                        return internalGetMutableExtraProperties();
                    default:
                        throw new RuntimeException(
                                "Invalid map field number: " + number);
                }
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return JYUbtPb.internal_static_TrackModel_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                TrackModel.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public TrackModel build() {
                TrackModel result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public TrackModel buildPartial() {
                TrackModel result = new TrackModel(this);
                result.sessionId_ = sessionId_;
                result.sequenceId_ = sequenceId_;
                result.eventId_ = eventId_;
                result.detailProperties_ = internalGetDetailProperties();
                result.detailProperties_.makeImmutable();
                result.utm_ = internalGetUtm();
                result.utm_.makeImmutable();
                result.ptm_ = internalGetPtm();
                result.ptm_.makeImmutable();
                result.businessInfo_ = internalGetBusinessInfo();
                result.businessInfo_.makeImmutable();
                result.extraProperties_ = internalGetExtraProperties();
                result.extraProperties_.makeImmutable();
                onBuilt();
                return result;
            }

            @Override
            public Builder clear() {
                super.clear();
                sessionId_ = "";

                sequenceId_ = "";

                eventId_ = "";

                internalGetMutableDetailProperties().clear();
                internalGetMutableUtm().clear();
                internalGetMutablePtm().clear();
                internalGetMutableBusinessInfo().clear();
                internalGetMutableExtraProperties().clear();
                return this;
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            public Builder clearBusinessInfo() {
                internalGetMutableBusinessInfo().getMutableMap()
                        .clear();
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            public Builder clearDetailProperties() {
                internalGetMutableDetailProperties().getMutableMap()
                        .clear();
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            public Builder clearExtraProperties() {
                internalGetMutableExtraProperties().getMutableMap()
                        .clear();
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            public Builder clearPtm() {
                internalGetMutablePtm().getMutableMap()
                        .clear();
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            public Builder clearUtm() {
                internalGetMutableUtm().getMutableMap()
                        .clear();
                return this;
            }

            /**
             * <code>string sessionId = 1;</code>
             */
            public Builder clearSessionId() {

                sessionId_ = getDefaultInstance().getSessionId();
                onChanged();
                return this;
            }

            /**
             * <code>string sequenceId = 2;</code>
             */
            public Builder clearSequenceId() {

                sequenceId_ = getDefaultInstance().getSequenceId();
                onChanged();
                return this;
            }

            /**
             * <code>string eventId = 3;</code>
             */
            public Builder clearEventId() {

                eventId_ = getDefaultInstance().getEventId();
                onChanged();
                return this;
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            /**
             * Use {@link #getBusinessInfoMap()} instead.
             */
            @Override
            @Deprecated
            public Map<String, String> getBusinessInfo() {
                return getBusinessInfoMap();
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            @Override

            public Map<String, String> getBusinessInfoMap() {
                return internalGetBusinessInfo().getMap();
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            @Override

            public String getBusinessInfoOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetBusinessInfo().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            @Override

            public String getBusinessInfoOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetBusinessInfo().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            @Override
            public int getBusinessInfoCount() {
                return internalGetBusinessInfo().getMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            @Override

            public boolean containsBusinessInfo(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return internalGetBusinessInfo().getMap().containsKey(key);
            }

            @Override
            public TrackModel getDefaultInstanceForType() {
                return TrackModel.getDefaultInstance();
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return JYUbtPb.internal_static_TrackModel_descriptor;
            }

            /**
             * <code>string sessionId = 1;</code>
             */
            @Override
            public String getSessionId() {
                Object ref = sessionId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    sessionId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string sessionId = 1;</code>
             */
            @Override
            public ByteString
            getSessionIdBytes() {
                Object ref = sessionId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    sessionId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string sessionId = 1;</code>
             */
            public Builder setSessionId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                sessionId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string sessionId = 1;</code>
             */
            public Builder setSessionIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                sessionId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string sequenceId = 2;</code>
             */
            @Override
            public String getSequenceId() {
                Object ref = sequenceId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    sequenceId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string sequenceId = 2;</code>
             */
            @Override
            public ByteString
            getSequenceIdBytes() {
                Object ref = sequenceId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    sequenceId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string sequenceId = 2;</code>
             */
            public Builder setSequenceId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                sequenceId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string sequenceId = 2;</code>
             */
            public Builder setSequenceIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                sequenceId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string eventId = 3;</code>
             */
            @Override
            public String getEventId() {
                Object ref = eventId_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    eventId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string eventId = 3;</code>
             */
            @Override
            public ByteString
            getEventIdBytes() {
                Object ref = eventId_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    eventId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string eventId = 3;</code>
             */
            public Builder setEventId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                eventId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string eventId = 3;</code>
             */
            public Builder setEventIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);

                eventId_ = value;
                onChanged();
                return this;
            }

            private MapField<String, String>
            internalGetDetailProperties() {
                if (detailProperties_ == null) {
                    return MapField.emptyMapField(
                            DetailPropertiesDefaultEntryHolder.defaultEntry);
                }
                return detailProperties_;
            }

            private MapField<String, String>
            internalGetMutableDetailProperties() {
                onChanged();
                ;
                if (detailProperties_ == null) {
                    detailProperties_ = MapField.newMapField(
                            DetailPropertiesDefaultEntryHolder.defaultEntry);
                }
                if (!detailProperties_.isMutable()) {
                    detailProperties_ = detailProperties_.copy();
                }
                return detailProperties_;
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            @Deprecated
            public Map<String, String> getMutableDetailProperties() {
                return internalGetMutableDetailProperties().getMutableMap();
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            @Override
            public int getDetailPropertiesCount() {
                return internalGetDetailProperties().getMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            @Override

            public boolean containsDetailProperties(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return internalGetDetailProperties().getMap().containsKey(key);
            }

            /**
             * Use {@link #getDetailPropertiesMap()} instead.
             */
            @Override
            @Deprecated
            public Map<String, String> getDetailProperties() {
                return getDetailPropertiesMap();
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            @Override

            public Map<String, String> getDetailPropertiesMap() {
                return internalGetDetailProperties().getMap();
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            @Override

            public String getDetailPropertiesOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetDetailProperties().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            @Override

            public String getDetailPropertiesOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetDetailProperties().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            public Builder putDetailProperties(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                internalGetMutableDetailProperties().getMutableMap()
                        .put(key, value);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            public Builder putAllDetailProperties(
                    Map<String, String> values) {
                internalGetMutableDetailProperties().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; detailProperties = 4;</code>
             */
            public Builder removeDetailProperties(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                internalGetMutableDetailProperties().getMutableMap()
                        .remove(key);
                return this;
            }

            private MapField<String, String>
            internalGetUtm() {
                if (utm_ == null) {
                    return MapField.emptyMapField(
                            UtmDefaultEntryHolder.defaultEntry);
                }
                return utm_;
            }

            private MapField<String, String>
            internalGetMutableUtm() {
                onChanged();
                ;
                if (utm_ == null) {
                    utm_ = MapField.newMapField(
                            UtmDefaultEntryHolder.defaultEntry);
                }
                if (!utm_.isMutable()) {
                    utm_ = utm_.copy();
                }
                return utm_;
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            @Deprecated
            public Map<String, String> getMutableUtm() {
                return internalGetMutableUtm().getMutableMap();
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            @Override
            public int getUtmCount() {
                return internalGetUtm().getMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            @Override

            public boolean containsUtm(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return internalGetUtm().getMap().containsKey(key);
            }

            /**
             * Use {@link #getUtmMap()} instead.
             */
            @Override
            @Deprecated
            public Map<String, String> getUtm() {
                return getUtmMap();
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            @Override

            public Map<String, String> getUtmMap() {
                return internalGetUtm().getMap();
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            @Override

            public String getUtmOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetUtm().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            @Override

            public String getUtmOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetUtm().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            public Builder putUtm(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                internalGetMutableUtm().getMutableMap()
                        .put(key, value);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            public Builder putAllUtm(
                    Map<String, String> values) {
                internalGetMutableUtm().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; utm = 5;</code>
             */
            public Builder removeUtm(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                internalGetMutableUtm().getMutableMap()
                        .remove(key);
                return this;
            }

            private MapField<String, String>
            internalGetPtm() {
                if (ptm_ == null) {
                    return MapField.emptyMapField(
                            PtmDefaultEntryHolder.defaultEntry);
                }
                return ptm_;
            }

            private MapField<String, String>
            internalGetMutablePtm() {
                onChanged();
                ;
                if (ptm_ == null) {
                    ptm_ = MapField.newMapField(
                            PtmDefaultEntryHolder.defaultEntry);
                }
                if (!ptm_.isMutable()) {
                    ptm_ = ptm_.copy();
                }
                return ptm_;
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            @Deprecated
            public Map<String, String> getMutablePtm() {
                return internalGetMutablePtm().getMutableMap();
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            @Override
            public int getPtmCount() {
                return internalGetPtm().getMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            @Override

            public boolean containsPtm(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return internalGetPtm().getMap().containsKey(key);
            }

            /**
             * Use {@link #getPtmMap()} instead.
             */
            @Override
            @Deprecated
            public Map<String, String> getPtm() {
                return getPtmMap();
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            @Override

            public Map<String, String> getPtmMap() {
                return internalGetPtm().getMap();
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            @Override

            public String getPtmOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetPtm().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            @Override

            public String getPtmOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetPtm().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            public Builder putPtm(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                internalGetMutablePtm().getMutableMap()
                        .put(key, value);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            public Builder putAllPtm(
                    Map<String, String> values) {
                internalGetMutablePtm().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; ptm = 6;</code>
             */
            public Builder removePtm(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                internalGetMutablePtm().getMutableMap()
                        .remove(key);
                return this;
            }

            private MapField<String, String>
            internalGetBusinessInfo() {
                if (businessInfo_ == null) {
                    return MapField.emptyMapField(
                            BusinessInfoDefaultEntryHolder.defaultEntry);
                }
                return businessInfo_;
            }

            private MapField<String, String>
            internalGetMutableBusinessInfo() {
                onChanged();
                ;
                if (businessInfo_ == null) {
                    businessInfo_ = MapField.newMapField(
                            BusinessInfoDefaultEntryHolder.defaultEntry);
                }
                if (!businessInfo_.isMutable()) {
                    businessInfo_ = businessInfo_.copy();
                }
                return businessInfo_;
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            @Deprecated
            public Map<String, String> getMutableBusinessInfo() {
                return internalGetMutableBusinessInfo().getMutableMap();
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            public Builder putBusinessInfo(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                internalGetMutableBusinessInfo().getMutableMap()
                        .put(key, value);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            public Builder putAllBusinessInfo(
                    Map<String, String> values) {
                internalGetMutableBusinessInfo().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; businessInfo = 7;</code>
             */
            public Builder removeBusinessInfo(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                internalGetMutableBusinessInfo().getMutableMap()
                        .remove(key);
                return this;
            }

            private MapField<String, String>
            internalGetExtraProperties() {
                if (extraProperties_ == null) {
                    return MapField.emptyMapField(
                            ExtraPropertiesDefaultEntryHolder.defaultEntry);
                }
                return extraProperties_;
            }

            private MapField<String, String>
            internalGetMutableExtraProperties() {
                onChanged();
                ;
                if (extraProperties_ == null) {
                    extraProperties_ = MapField.newMapField(
                            ExtraPropertiesDefaultEntryHolder.defaultEntry);
                }
                if (!extraProperties_.isMutable()) {
                    extraProperties_ = extraProperties_.copy();
                }
                return extraProperties_;
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            @Deprecated
            public Map<String, String> getMutableExtraProperties() {
                return internalGetMutableExtraProperties().getMutableMap();
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            @Override
            public int getExtraPropertiesCount() {
                return internalGetExtraProperties().getMap().size();
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            @Override

            public boolean containsExtraProperties(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return internalGetExtraProperties().getMap().containsKey(key);
            }

            /**
             * Use {@link #getExtraPropertiesMap()} instead.
             */
            @Override
            @Deprecated
            public Map<String, String> getExtraProperties() {
                return getExtraPropertiesMap();
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            @Override

            public Map<String, String> getExtraPropertiesMap() {
                return internalGetExtraProperties().getMap();
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            @Override

            public String getExtraPropertiesOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetExtraProperties().getMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            @Override

            public String getExtraPropertiesOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                Map<String, String> map =
                        internalGetExtraProperties().getMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            public Builder putExtraProperties(
                    String key,
                    String value) {
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                internalGetMutableExtraProperties().getMutableMap()
                        .put(key, value);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            public Builder putAllExtraProperties(
                    Map<String, String> values) {
                internalGetMutableExtraProperties().getMutableMap()
                        .putAll(values);
                return this;
            }

            /**
             * <code>map&lt;string, string&gt; extraProperties = 8;</code>
             */
            public Builder removeExtraProperties(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                internalGetMutableExtraProperties().getMutableMap()
                        .remove(key);
                return this;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                TrackModel parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TrackModel) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof TrackModel) {
                    return mergeFrom((TrackModel) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(TrackModel other) {
                if (other == TrackModel.getDefaultInstance()) {
                    return this;
                }
                if (!other.getSessionId().isEmpty()) {
                    sessionId_ = other.sessionId_;
                    onChanged();
                }
                if (!other.getSequenceId().isEmpty()) {
                    sequenceId_ = other.sequenceId_;
                    onChanged();
                }
                if (!other.getEventId().isEmpty()) {
                    eventId_ = other.eventId_;
                    onChanged();
                }
                internalGetMutableDetailProperties().mergeFrom(
                        other.internalGetDetailProperties());
                internalGetMutableUtm().mergeFrom(
                        other.internalGetUtm());
                internalGetMutablePtm().mergeFrom(
                        other.internalGetPtm());
                internalGetMutableBusinessInfo().mergeFrom(
                        other.internalGetBusinessInfo());
                internalGetMutableExtraProperties().mergeFrom(
                        other.internalGetExtraProperties());
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }
        }

        private static final class DetailPropertiesDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry =
                    MapEntry
                            .<String, String>newDefaultInstance(
                                    JYUbtPb.internal_static_TrackModel_DetailPropertiesEntry_descriptor,
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");
        }

        private static final class UtmDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry =
                    MapEntry
                            .<String, String>newDefaultInstance(
                                    JYUbtPb.internal_static_TrackModel_UtmEntry_descriptor,
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");
        }

        private static final class PtmDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry =
                    MapEntry
                            .<String, String>newDefaultInstance(
                                    JYUbtPb.internal_static_TrackModel_PtmEntry_descriptor,
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");
        }

        private static final class BusinessInfoDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry =
                    MapEntry
                            .<String, String>newDefaultInstance(
                                    JYUbtPb.internal_static_TrackModel_BusinessInfoEntry_descriptor,
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");
        }

        private static final class ExtraPropertiesDefaultEntryHolder {
            static final MapEntry<String, String> defaultEntry =
                    MapEntry
                            .<String, String>newDefaultInstance(
                                    JYUbtPb.internal_static_TrackModel_ExtraPropertiesEntry_descriptor,
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");
        }
    }
}
